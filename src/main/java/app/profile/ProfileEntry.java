/*
 * Entry subclass whose constructor passes false and a looked-up string to BaseEntry. It then sets
 * a looked-up tag and a new FontStyle label, and makes two registerName calls that each use one
 * string as both arguments. getPrimaryText and getSecondaryText forward to getTag and getLabel.
 */
package app.profile;

import app.main.StringLookup;
import com.app.lib.core.doc.model.base.BaseEntry;
import app.model.style.FontStyle;

public class ProfileEntry extends BaseEntry {

    private String tag;
    private FontStyle label;

    public ProfileEntry() {

        super(false, StringLookup.lookup(4019));

        this.tag = StringLookup.lookup(4020);
        this.label = new FontStyle();

        String labelField = StringLookup.lookup(4021);
        this.registerName(labelField, labelField);

        String tagField = StringLookup.lookup(4022);
        this.registerName(tagField, tagField);
    }

    public String getTag() {
        return tag;
    }

    public FontStyle getLabel() {
        return label;
    }

    /**
     * Only tag has a setter; label keeps the FontStyle created in the constructor.
     */
    public void setTag(final String tag) {
        this.tag = tag;
    }

    public String getPrimaryText() {
        return getTag();
    }

    public FontStyle getSecondaryText() {
        return getLabel();
    }
}
