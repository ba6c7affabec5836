package c.b.b.a.c.a.text;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class Caption extends ActivationSession {
   /** Text. */
   private String text = StringLookup.get(5991);

   /**
    * The text field starts as a looked-up default, not null, and keeps it until setText replaces
    * it.
    */
   public Caption() {
      this.addOption(StringLookup.get(5992), StringLookup.get(5993));
   }

   public String getText() {
      return this.text;
   }

   public void setText(String text) {
      this.text = text;
   }
}
