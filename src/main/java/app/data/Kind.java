package app.data;

/**
 * Written from its callers: the original is absent. An input field item of a page: its text and its hint.
 */
public class Kind extends Identifier {

    private final String hint;

    public Kind(String text, String hint) {
        super(text);
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }
}
