/*
 * Groups a text block, a header Limit, a list of Limits, a footer title holder and two flags that
 * the constructor sets to false. Getters hand out the live objects rather than copies, so callers
 * change the layout through what they receive. isAliasEnabled and getKeyGroup only forward to
 * isEnabled and getStyle.
 */
package app.layout2;

import java.util.ArrayList;
import java.util.List;

public class PageLayout {

    private TextBlock style;
    private Limit header;
    private List<Limit> items;
    private TitleHolder footer;
    private boolean visible;
    private boolean enabled;

    public PageLayout() {

        this.header = new Limit();

        // After construction the list holds eight entries: index 0 is Limit(1, 16), and the loop
        // adds seven no-argument Limits for indices 1 to 7.
        this.items = new ArrayList<Limit>();
        this.items.add(new Limit(1, 16));

        for (int i = 1; i < 8; i++)
            this.items.add(new Limit());

        this.style = new TextBlock();
        this.footer = new TitleHolder();
        // The flags go through the public setters rather than direct field writes, so a subclass
        // that overrides a setter has it run during construction.
        this.setVisible(false);
        this.setEnabled(false);
    }

    public TextBlock getStyle() { return this.style; }

    public Limit getHeader() { return this.header; }

    public List<Limit> getItems() { return this.items; }

    public TitleHolder getFooter() { return this.footer; }

    public boolean isVisible() { return this.visible; }

    public boolean isEnabled() { return this.enabled; }

    public void setVisible(boolean visible) { this.visible = visible; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isAliasEnabled() {
        return isEnabled();
    }

    public TextBlock getKeyGroup() {
        return getStyle();
    }
}
