package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class GroupNode extends ActivationSession {
   public GroupNode() {
      // Both base arguments share one lookup id, and then one value is set.
      super(StringLookup.get(3854), StringLookup.get(3854));
      this.putValue(StringLookup.get(3855), StringLookup.get(3856));
   }
}
