package app.model.style;

/**
 * Written from its callers: the original is absent. A text style: colour, size (dp, 14 unless set), weight,
 * family and the alignment flags (1, 4, 8) the renderer reads.
 */
public class FontStyle {

    private Color2 color;
    private int size = 14;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private String family;
    private int styleFlags;
    private boolean hidden;
    private boolean required;

    public FontStyle() {
        this(new Color2());
    }

    public FontStyle(Color2 color) {
        this.color = color;
    }

    public Color2 getColor() {
        return color;
    }

    public void setColor(Color2 color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public String getFamily() {
        return family;
    }

    public int getAlignment() {
        return styleFlags;
    }

    public int getStyleFlags() {
        return styleFlags;
    }

    public void setStyleFlags(int styleFlags) {
        this.styleFlags = styleFlags;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public FontStyle copy() {
        FontStyle copy = new FontStyle(new Color2(color.getRed(), color.getGreen(), color.getBlue()));
        copy.size = size;
        copy.bold = bold;
        copy.italic = italic;
        copy.underline = underline;
        copy.family = family;
        copy.styleFlags = styleFlags;
        copy.hidden = hidden;
        copy.required = required;
        return copy;
    }
}
