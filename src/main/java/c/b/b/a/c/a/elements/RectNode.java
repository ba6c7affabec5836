package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class RectNode extends ActivationSession {
   public RectNode() {
      // Both base arguments come from the same lookup id.
      super(StringLookup.get(4431), StringLookup.get(4431));
      // Three items, each a triple of looked-up strings, are added before any option.
      this.addItem(StringLookup.get(4432), StringLookup.get(4433), StringLookup.get(4434));
      this.addItem(StringLookup.get(4435), StringLookup.get(4436), StringLookup.get(4437));
      this.addItem(StringLookup.get(4438), StringLookup.get(4439), StringLookup.get(4440));
      // Eleven options follow, each a key and value of looked-up strings.
      this.addOption(StringLookup.get(4441), StringLookup.get(4442));
      this.addOption(StringLookup.get(4443), StringLookup.get(4444));
      this.addOption(StringLookup.get(4445), StringLookup.get(4446));
      this.addOption(StringLookup.get(4447), StringLookup.get(4448));
      this.addOption(StringLookup.get(4449), StringLookup.get(4450));
      this.addOption(StringLookup.get(4451), StringLookup.get(4452));
      this.addOption(StringLookup.get(4453), StringLookup.get(4454));
      this.addOption(StringLookup.get(4455), StringLookup.get(4456));
      this.addOption(StringLookup.get(4457), StringLookup.get(4458));
      this.addOption(StringLookup.get(4459), StringLookup.get(4460));
      this.addOption(StringLookup.get(4461), StringLookup.get(4462));
   }
}
