package app.model.style;

/**
 * Written from its callers: the original is absent. A page name or row label: its text, a subtitle, the name of
 * its icon asset and its font.
 */
public class NamedRef {

    private String text;
    private String subtitle;
    private String hint;
    private FontStyle style;

    public NamedRef(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return text;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHint() {
        return hint;
    }

    public FontStyle getStyle() {
        return style;
    }

    public void setFont(FontStyle style) {
        this.style = style;
    }

    public String getImageName() {
        return hint;
    }
}
