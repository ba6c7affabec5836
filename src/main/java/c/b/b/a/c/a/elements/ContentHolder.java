package c.b.b.a.c.a.elements;

import app.model.Palette;
import app.model.style.NamedRef;

import app.main.StringLookup;

public class ContentHolder implements Palette {
   /**
    * Created once per holder with a looked-up name; the getter always returns this same reference.
    */
   private NamedRef content = new NamedRef(StringLookup.get(3862));

   public NamedRef getContent() {
      return this.content;
   }

   public NamedRef getReference() {
      return getContent();
   }
}
