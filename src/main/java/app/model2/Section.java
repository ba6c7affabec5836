/*
 * Groups a title, subtitle, summary and a list of Glyph pages; the getters under other names
 * return the same four values.
 */
package app.model2;

import java.util.List;

public class Section {

    private String title;
    private String subtitle;
    private List<Glyph> pages;
    private String summary;

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getSummary() {
        return this.summary;
    }

    public List<Glyph> getPages() {
        return this.pages;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setPages(final List<Glyph> pages) {
        this.pages = pages;
    }

    /**
     * getFields and getGlyphs return the very list stored by setPages, null until it is set, so
     * edits through either change this section.
     */
    public List<Glyph> getFields() {
        return getPages();
    }

    public List<Glyph> getGlyphs() {
        return getPages();
    }

    /**
     * getId, getName and getData read title, subtitle and summary in turn.
     */
    public String getId() {
        return getTitle();
    }

    public String getName() {
        return getSubtitle();
    }

    public String getData() {
        return getSummary();
    }
}
