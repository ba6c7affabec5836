package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class ShapeNode extends ActivationSession {
   public ShapeNode() {
      // Unlike most nodes here, the two base arguments come from different lookup ids.
      super(StringLookup.get(4669), StringLookup.get(4670));
      this.markKey(StringLookup.get(4671));
   }
}
