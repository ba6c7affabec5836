package app.mobile.client.core.ui.config.page;

import app.data.Identifier;

/**
 * Written from its callers: the original is absent. An attribute item of a page (a keyed value).
 */
public class Attribute extends Identifier {

    public Attribute(String text) {
        super(text);
    }
}
