package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class TableNode extends ActivationSession {
   public TableNode() {
      super(StringLookup.get(4023), StringLookup.get(4023));
      this.addItem(StringLookup.get(4024), StringLookup.get(4025), StringLookup.get(4026));
      this.addOption(StringLookup.get(4027), StringLookup.get(4028));
      this.addOption(StringLookup.get(4029), StringLookup.get(4030));
   }
}
