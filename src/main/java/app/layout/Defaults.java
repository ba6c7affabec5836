/*
 * ActivationSession subclass whose constructor passes one name to super, then registers five
 * entries and two mappings through inherited methods.
 */
package app.layout;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.main.___11;

public class Defaults extends ActivationSession {

    /**
     * Конструктор класса.
     */
    public Defaults() {
        super(___11.___28(2266));

        setupEntry(___11.___28(2267), ___11.___28(2268), ___11.___28(2269));
        // commonDetail is the third argument of two entries, and commonName the second argument of
        // two others.
        String commonDetail = ___11.___28(2270);
        String commonName = ___11.___28(2271);
        setupEntry(___11.___28(2272), commonName, commonDetail);
        setupEntry(___11.___28(2273), ___11.___28(2274), commonDetail);
        setupEntry(___11.___28(2275), ___11.___28(2276), ___11.___28(2277));
        setupEntry(___11.___28(2278), commonName, ___11.___28(2279));
        addMapping(___11.___28(2280), ___11.___28(2281));
        addMapping(___11.___28(2282), ___11.___28(2283));
    }
}
