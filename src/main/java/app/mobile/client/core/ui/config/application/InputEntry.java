package app.mobile.client.core.ui.config.application;

/**
 * Written from its callers: the original is absent. One input of a document page; kind 0 or 1.
 */
public class InputEntry {

    private int kind;

    public int getKind() {
        return kind;
    }
}
