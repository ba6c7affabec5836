package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class TextNode extends ActivationSession {
   public TextNode() {
      super(StringLookup.get(4530), StringLookup.get(4530));
      // Three values and one item come before the four pairs and the single option.
      this.putValue(StringLookup.get(4531), StringLookup.get(4532));
      this.putValue(StringLookup.get(4533), StringLookup.get(4534));
      this.putValue(StringLookup.get(4535), StringLookup.get(4536));
      this.addItem(StringLookup.get(4537), StringLookup.get(4538), StringLookup.get(4539));
      // Each pair passes one looked-up string as both arguments, so name and value are equal.
      String firstName;
      this.addPair(firstName = StringLookup.get(4540), firstName);
      String secondName;
      this.addPair(secondName = StringLookup.get(4541), secondName);
      String thirdName;
      this.addPair(thirdName = StringLookup.get(4542), thirdName);
      String fourthName;
      this.addPair(fourthName = StringLookup.get(4543), fourthName);
      this.addOption(StringLookup.get(4544), StringLookup.get(4545));
   }
}
