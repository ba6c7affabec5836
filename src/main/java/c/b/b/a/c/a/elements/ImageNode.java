package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class ImageNode extends ActivationSession {
   public ImageNode() {
      super(StringLookup.get(4689), StringLookup.get(4689));
      // Values, then one item, then four pairs, then one option: the same order as TextNode, with
      // other ids.
      this.putValue(StringLookup.get(4690), StringLookup.get(4691));
      this.putValue(StringLookup.get(4692), StringLookup.get(4693));
      this.putValue(StringLookup.get(4694), StringLookup.get(4695));
      this.addItem(StringLookup.get(4696), StringLookup.get(4697), StringLookup.get(4698));
      // Every pair passes the same string twice, so each name matches its value.
      String firstName;
      this.addPair(firstName = StringLookup.get(4699), firstName);
      String secondName;
      this.addPair(secondName = StringLookup.get(4700), secondName);
      String thirdName;
      this.addPair(thirdName = StringLookup.get(4701), thirdName);
      String fourthName;
      this.addPair(fourthName = StringLookup.get(4702), fourthName);
      this.addOption(StringLookup.get(4703), StringLookup.get(4704));
   }
}
