package c.b.b.a.c.a.elements;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.main.StringLookup;

public class LineNode extends ActivationSession {
   public LineNode() {
      super(StringLookup.get(4417), StringLookup.get(4417));
      // One value is set before the two pairs, and each pair uses distinct ids.
      this.putValue(StringLookup.get(4418), StringLookup.get(4419));
      this.addPair(StringLookup.get(4420), StringLookup.get(4421));
      this.addPair(StringLookup.get(4422), StringLookup.get(4423));
   }
}
