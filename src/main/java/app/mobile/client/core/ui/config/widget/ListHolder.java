package app.mobile.client.core.ui.config.widget;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.data.Identifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Written from its callers: the original is absent. A list widget page: its name.
 */
public class ListHolder extends ActivationSession {
    private List<Identifier> labels = new ArrayList<>();

    public ListHolder getContent() {
        return this;
    }

    public List<Identifier> getLabels() {
        return labels;
    }
}
