package app.data;

import app.model.style.FontStyle;

/**
 * Written from its callers: the original is absent. A style item of a page: the font its views use.
 */
public class Configuration2 {

    private final FontStyle font;

    public Configuration2(FontStyle font) {
        this.font = font;
    }

    public FontStyle getFont() {
        return font;
    }

    public FontStyle copyFont() {
        return font.copy();
    }

    public FontStyle getData() {
        return font.copy();
    }

    public int getStyleFlags() {
        return font.getStyleFlags();
    }
}
