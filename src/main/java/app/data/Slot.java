package app.data;

/**
 * Written from its callers: the original is absent. A button item of a page.
 */
public class Slot extends Identifier {

    private boolean hidden;

    public Slot(String text) {
        super(text);
    }

    public boolean isHidden() {
        return hidden;
    }
}
