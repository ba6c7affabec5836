package c.b.b.a.c.a.elements;

import app.document.Header;
import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class ChartNode extends ActivationSession {
   /**
    * Created with the node, and getData always returns this same instance.
    */
   private Header data = new Header();

   public ChartNode() {
      super(StringLookup.get(4179), StringLookup.get(4180));
      // Only the first and third keys are kept in locals, so they can be marked after the
      // remaining values.
      String firstKey;
      this.putValue(firstKey = StringLookup.get(4181), StringLookup.get(4182));
      this.putValue(StringLookup.get(4183), StringLookup.get(4184));
      String secondKey;
      this.putValue(secondKey = StringLookup.get(4185), StringLookup.get(4186));
      this.putValue(StringLookup.get(4187), StringLookup.get(4188));
      this.putValue(StringLookup.get(4189), StringLookup.get(4190));
      String sharedValue;
      // One looked-up string serves as the value for two different keys.
      this.putValue(StringLookup.get(4192), sharedValue = StringLookup.get(4191));
      this.putValue(StringLookup.get(4193), sharedValue);
      String itemName;
      // This item passes the same string as its first two arguments.
      this.addItem(itemName = StringLookup.get(4194), itemName, StringLookup.get(4195));
      this.addItem(StringLookup.get(4196), StringLookup.get(4197), StringLookup.get(4198));
      this.markKey(firstKey);
      this.markKey(secondKey);
      String firstName;
      this.addPair(firstName = StringLookup.get(4199), firstName);
      String secondName;
      this.addPair(secondName = StringLookup.get(4200), secondName);
      String thirdName;
      this.addPair(thirdName = StringLookup.get(4201), thirdName);
      String optionValue;
      // Both options get the same value string under different keys.
      this.addOption(StringLookup.get(4203), optionValue = StringLookup.get(4202));
      this.addOption(StringLookup.get(4204), optionValue);
   }

   public Header getData() {
      return this.data;
   }

   public Header getHeader() {
      return getData();
   }
}
