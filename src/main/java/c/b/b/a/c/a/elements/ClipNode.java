package c.b.b.a.c.a.elements;

import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class ClipNode extends ActivationSession {
   /**
    * Created with the node and never replaced, so getTransform returns the same instance every
    * time.
    */
   private ActivationResult transform = new ActivationResult();

   public ClipNode() {
      super(StringLookup.get(3804), StringLookup.get(3804));
      this.putValue(StringLookup.get(3805), StringLookup.get(3806));
   }

   public ActivationResult getTransform() {
      return this.transform;
   }
}
