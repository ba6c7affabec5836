package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class MaskNode extends ActivationSession {
   public MaskNode() {
      // Both base arguments share one lookup id, and then one value is set.
      super(StringLookup.get(3972), StringLookup.get(3972));
      this.putValue(StringLookup.get(3973), StringLookup.get(3974));
   }
}
