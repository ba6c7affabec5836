/*
 * Session holding two ActivationResult objects plus visible and expanded flags, both false after
 * construction. The constructor passes looked-up strings to the registerAttribute, registerName
 * and registerAlias methods inherited from ActivationSession. isAvailable and isLocked both report
 * the visible flag, so they always agree. getResult hands back primary.create() instead of the
 * primary field itself.
 */
package app.options;

import app.main.StringLookup;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.model.result.ActivationResult;

public class OptionGroup extends ActivationSession {

    private ActivationResult primary = new ActivationResult();
    private ActivationResult secondary = new ActivationResult();
    private boolean visible;
    private boolean expanded;

    public OptionGroup() {
        this.visible = false;
        this.expanded = false;

        registerAttribute(StringLookup.lookup(5440), StringLookup.lookup(5441));
        registerAttribute(StringLookup.lookup(5442), StringLookup.lookup(5443));

        // The same looked-up value is passed as both arguments, so it is fetched once into a
        // local; the next name does the same.
        String compactPosition = StringLookup.lookup(5444);
        registerName(compactPosition, compactPosition);

        String compactExpandable = StringLookup.lookup(5445);
        registerName(compactExpandable, compactExpandable);

        // Three alias pairs, each built from two consecutive lookup keys.
        registerAlias(StringLookup.lookup(5446), StringLookup.lookup(5447));
        registerAlias(StringLookup.lookup(5448), StringLookup.lookup(5449));
        registerAlias(StringLookup.lookup(5450), StringLookup.lookup(5451));
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public ActivationResult getPrimary() {
        return primary;
    }

    public ActivationResult getSecondary() {
        return secondary;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isAvailable() {
        return isVisible();
    }

    public boolean isLocked() {
        return isVisible();
    }

    /**
     * Calls create() on the primary result each time it is invoked; the secondary result is
     * reached only through getSecondary.
     */
    public ActivationResult getResult() {
        return getPrimary().create();
    }
}
