package app.mobile.client.core.ui.config.widget;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.model.style.NamedRef;

/**
 * Written from its callers: the original is absent. A list widget page: its name.
 */
public class ListHolder extends ActivationSession {

    private NamedRef name = new NamedRef(null);

    public NamedRef getName() {
        return name;
    }
}
