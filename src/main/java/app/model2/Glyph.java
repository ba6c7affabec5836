/*
 * Holds one piece of text with its display attributes: an index, a size, bold, italic and
 * underline flags, a hidden flag and a colour. Setters and getters read and write the fields
 * directly, with no checks.
 */
package app.model2;

import app.main.StringLookup;
import app.model.style.Color2;

public class Glyph {
    private boolean hidden;
    private Color2 color = new Color2();

    private String text;
    /**
     * Starts at -1 until setIndex is called; size starts at 4 and each style flag at false.
     */
    private int index = -1;
    private int size = 4;
    private boolean bold = false;
    private boolean italic = false;
    private boolean underline = false;

    public int getSize() {
        return this.size;
    }

    public int getIndex() {
        return this.index;
    }

    public String getText() {
        return this.text;
    }

    public boolean isBold() {
        return this.bold;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    public boolean isItalic() {
        return this.italic;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringLookup.lookup(6528));
        sb.append(this.text);
        sb.append(StringLookup.lookup(6529));
        sb.append(this.index);
        sb.append(StringLookup.lookup(6530));
        sb.append(this.underline);
        sb.append(StringLookup.lookup(6531));
        sb.append(this.bold);
        sb.append(StringLookup.lookup(6532));
        sb.append(this.italic);
        return sb.toString();
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public void setItalic(final boolean italic) {
        this.italic = italic;
    }

    public void setBold(final boolean bold) {
        this.bold = bold;
    }

    public void setUnderline(final boolean underline) {
        this.underline = underline;
    }

    public void setText(final String text) {
        this.text = text;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Returns the glyph's own Color2 field, so changes made through it alter this glyph.
     */
    public Color2 getColor() {
        return color;
    }
}
