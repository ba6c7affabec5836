package app.data;

import app.model.style.FontStyle;

/**
 * Written from its callers: the original is absent. A keyed text item of a page (label, message); every text
 * getter the callers use answers the same text.
 */
public class Identifier {

    private String text;
    private FontStyle style;

    public Identifier(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return text;
    }

    public String value() {
        return text;
    }

    public String asString() {
        return text;
    }

    public String getMessage() {
        return text;
    }

    public String getCode() {
        return text;
    }

    public FontStyle getStyle() {
        return style;
    }

    public void setFont(FontStyle style) {
        this.style = style;
    }

    public void setStyle(FontStyle style) {
        this.style = style;
    }

    public void setData(FontStyle style) {
        this.style = style;
    }

    public Identifier copy() {
        Identifier copy = new Identifier(text);
        copy.style = style == null ? null : style.copy();
        return copy;
    }
}
