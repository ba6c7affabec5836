/*
 * Payload pairing a text label with a FontStyle, and getFileName and getStyle return the same two
 * values under other names; no method other than the constructor assigns them.
 */
package app.server.message;

import app.model.style.FontStyle;

public class NamedRef implements Payload {

    private String label;
    private FontStyle reference;

    public NamedRef(String label, FontStyle reference) {
        this.label = label;
        this.reference = reference;
    }

    public String getLabel() {
        return label;
    }

    public FontStyle getReference() {
        return reference;
    }

    public String getFileName() {
        return getLabel();
    }

    public FontStyle getStyle() {
        return getReference();
    }
}
