package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class EmptyNode extends ActivationSession {
   /**
    * Both base arguments come from one lookup id, and nothing else is added.
    */
   public EmptyNode() {
      super(StringLookup.get(4389), StringLookup.get(4389));
   }
}
