/*
 * Holds one title string, set from StringLookup at construction and replaceable through setTitle.
 */
package app.layout2;

import app.main.StringLookup;

public class TitleHolder {

    private String title;

    public String getTitle() { return this.title; }

    public void setTitle(String title) { this.title = title; }

    public TitleHolder() {
        this.title = StringLookup.lookup(36);
    }
}
