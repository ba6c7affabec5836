package c.b.b.a.c.a.document;

import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;
import com.app.lib.core.doc.model.base.BaseEntry;

import java.util.ArrayList;
import java.util.List;

public class Layout extends BaseEntry {
   /** Children. */
   private List<ActivationSession> children = new ArrayList<>();
   /** Transform. */
   private ActivationResult transform = new ActivationResult();

   /**
    * Built with false. The children list and transform are created here and never replaced.
    */
   public Layout() {
      super(false);
   }

   /**
    * Returns the live list, so callers fill it in place.
    */
   public List<ActivationSession> getChildren() {
      return this.children;
   }

   public ActivationResult getTransform() {
      return this.transform;
   }

   public List<ActivationSession> getRows() {
      return getChildren();
   }

   public List<ActivationSession> getReports() {
      return getChildren();
   }
}
