/*
 * Holds one Identifier, built once at construction from a looked-up string and exposed read-only.
 */
package app.config2;

import app.main.StringLookup;
import app.data.Identifier;

public class LabelHolder {

    private Identifier label;

    public LabelHolder() {
        this.label = new Identifier(StringLookup.lookup(5744));
    }

    public Identifier getLabel() { return this.label; }

}
