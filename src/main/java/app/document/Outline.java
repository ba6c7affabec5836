package app.document;

import com.app.lib.core.doc.model.base.ActivationSession;
import java.util.List;

/**
 * Written from its callers: the original is absent. The home page: its entries (Document2, Footer, Report pages) are the getEntries list; level is the index of the current entry.
 */
public class Outline extends ActivationSession {

    private int level;
    private String label;

    public Outline() {
    }

    public int getLevel() {
        return level;
    }

    public String getLabel() {
        return label;
    }

    public String getCurrentId() {
        return label;
    }

    public List<Object> getPages() {
        return getEntries();
    }
}
