package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class PathNode extends ActivationSession {
   public PathNode() {
      super(StringLookup.get(4640), StringLookup.get(4640));
      // Each key is kept in a local so the same string can be marked after all seven values are
      // set.
      String firstKey;
      this.putValue(firstKey = StringLookup.get(4641), StringLookup.get(4642));
      String secondKey;
      this.putValue(secondKey = StringLookup.get(4643), StringLookup.get(4644));
      String thirdKey;
      this.putValue(thirdKey = StringLookup.get(4645), StringLookup.get(4646));
      String fourthKey;
      this.putValue(fourthKey = StringLookup.get(4647), StringLookup.get(4648));
      String fifthKey;
      this.putValue(fifthKey = StringLookup.get(4649), StringLookup.get(4650));
      String sixthKey;
      this.putValue(sixthKey = StringLookup.get(4651), StringLookup.get(4652));
      String seventhKey;
      this.putValue(seventhKey = StringLookup.get(4653), StringLookup.get(4654));
      // Marking runs only after every putValue, in the same order the keys were added.
      this.markKey(firstKey);
      this.markKey(secondKey);
      this.markKey(thirdKey);
      this.markKey(fourthKey);
      this.markKey(fifthKey);
      this.markKey(sixthKey);
      this.markKey(seventhKey);
   }
}
