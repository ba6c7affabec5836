package c.b.b.a.c.a.entries;

import com.app.lib.core.doc.model.base.BaseEntry;

import app.main.StringLookup;

public class DefaultEntry extends BaseEntry {
   public DefaultEntry() {
      // The base is built with false and two looked-up strings before the extra name is added.
      super(false, StringLookup.get(3312), StringLookup.get(3313));
      this.addName(StringLookup.get(3314));
   }
}
