/*
 * Holds a view's colours, two strings and four font styles. Four fixed colours are set by field
 * initialisers and have only getters. The constructor sets title and description from
 * StringLookup, builds the remaining colours and schemes, and leaves all four font styles null
 * until their setters run. Each colour alias getter forwards to a base getter, so it returns the
 * same instance as that getter.
 */
package app.options;

import app.main.StringLookup;
import app.model.style.Color2;
import app.model.style.ColorScheme;
import app.model.style.FontStyle;

public class ViewTheme {
    /**
     * These four are assigned before the constructor body runs, and because they have only getters
     * they keep these values for the object's life.
     */
    private Color2 textColor = new Color2(0, 0, 0);
    private Color2 titleColor = new Color2(255, 255, 255);
    private Color2 titleBackgroundColor = new Color2(0, 0, 0);
    private Color2 borderColor = new Color2(136, 136, 136);

    private ColorScheme shadow;
    private Color2 primaryColor;
    private Color2 secondaryColor;
    private String title;
    private String description;
    private Color2 background;
    private ColorScheme highlight;
    private Color2 muted;
    private FontStyle header;
    private FontStyle sidebar;
    private FontStyle body;
    private FontStyle footer;

    public ViewTheme() {

        this.title = StringLookup.lookup(6498);
        // primaryColor and secondaryColor start with equal values, 255, 255, 255, but are separate
        // objects, so changing one does not change the other.
        this.primaryColor = new Color2(255, 255, 255);
        this.secondaryColor = new Color2(255, 255, 255);
        this.shadow = new ColorScheme();
        // highlight is the only scheme built with explicit component values; shadow uses the
        // no-argument ColorScheme.
        this.highlight = new ColorScheme(248, 151, 29);
        this.muted = new Color2(136, 136, 136);
        this.background = new Color2();
        this.description = StringLookup.lookup(6499);
        // Font styles start null, so callers of the four font getters must handle null until the
        // matching setter has been called.
        this.header = null;
        this.sidebar = null;
        this.body = null;
        this.footer = null;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public FontStyle getBody() {
        return body;
    }

    public void setHeader(FontStyle header) {
        this.header = header;
    }

    public FontStyle getFooter() {
        return footer;
    }

    public Color2 getMuted() {
        return muted;
    }

    public String getDescription() {
        return description;
    }

    public Color2 getBackground() {
        return background;
    }

    public ColorScheme getHighlight() {
        return highlight;
    }

    public ColorScheme getShadow() {
        return shadow;
    }

    public Color2 getSecondaryColor() {
        return secondaryColor;
    }

    public FontStyle getHeader() {
        return header;
    }

    public Color2 getPrimaryColor() {
        return primaryColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFooter(FontStyle footer) {
        this.footer = footer;
    }

    public FontStyle getSidebar() {
        return sidebar;
    }

    public void setBody(FontStyle body) {
        this.body = body;
    }

    public void setSidebar(FontStyle sidebar) {
        this.sidebar = sidebar;
    }

    public Color2 getBackgroundColor() {
        return getBackground();
    }

    public ColorScheme getHighlightColor() {
        return getHighlight();
    }

    /**
     * Button colour reads primaryColor and button text colour reads secondaryColor, and both start
     * as 255, 255, 255.
     */
    public Color2 getButtonColor() {
        return getPrimaryColor();
    }

    public Color2 getButtonTextColor() {
        return getSecondaryColor();
    }

    /**
     * Returns muted, which starts with the same values as borderColor, 136, 136, 136, yet is a
     * distinct object.
     */
    public Color2 getTimerColor() {
        return getMuted();
    }

    /**
     * The selection colour is the shadow scheme built with no arguments, not the highlight scheme.
     */
    public ColorScheme getSelectionColor() {
        return getShadow();
    }

    public Color2 getTextColor() {
        return textColor;
    }

    public Color2 getTitleColor() {
        return titleColor;
    }

    public Color2 getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public Color2 getBorderColor() {
        return borderColor;
    }
}
