/*
 * Item subclass that creates its own Behaviour and Layout on construction, after super has made
 * the Defaults and PageSetup. getSession, getOutline, getPinSession and getStatus return that one
 * Behaviour, and getAlternateSession returns the Layout.
 */
package app.layout;

import app.main.___11;

public class Extended extends Item {

    private Behaviour behaviour;
    private Layout layout;

    public Extended() {
        super(___11.___28(2409));
        this.behaviour = new Behaviour();
        this.layout = new Layout();
    }

    public Layout getLayout() {
        return layout;
    }

    public Behaviour getBehaviour() {
        return behaviour;
    }

    public Behaviour getSession() {
        return getBehaviour();
    }

    public Behaviour getOutline() {
        return getBehaviour();
    }

    public Behaviour getPinSession() {
        return getBehaviour();
    }

    public Behaviour getStatus() {
        return getBehaviour();
    }

    public Layout getAlternateSession() {
        return getLayout();
    }
}
