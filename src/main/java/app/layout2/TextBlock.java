/*
 * TitleHolder subclass that adds caption, subtitle and footer strings seeded from StringLookup,
 * after the superclass constructor has set the title. The four key getters forward to title,
 * caption, subtitle and footer in that order, so calling a setter also changes what the matching
 * key getter returns.
 */
package app.layout2;

import app.main.StringLookup;

public class TextBlock extends TitleHolder {

    private String caption;
    private String subtitle;
    private String footer;

    public TextBlock() {

        this.caption = StringLookup.lookup(555);
        this.subtitle = StringLookup.lookup(556);
        this.footer = StringLookup.lookup(557);
    }

    public String getFooter() { return footer; }

    public String getSubtitle() { return subtitle; }

    public String getCaption() { return caption; }

    public void setFooter(String footer) { this.footer = footer; }

    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }

    public void setCaption(String caption) { this.caption = caption; }

    /**
     * Reads the title inherited from TitleHolder, so setTitle on this object changes the user key.
     */
    public String getUserKey() {
        return getTitle();
    }

    public String getPasswordKey() {
        return getCaption();
    }

    public String getSessionKey() {
        return getSubtitle();
    }

    public String getNameKey() {
        return getFooter();
    }
}
