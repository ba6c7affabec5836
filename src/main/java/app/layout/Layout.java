/*
 * ActivationSession subclass that starts disabled with its own Holder and Display2. Its
 * constructor registers eight options, one name, four pairs and four mappings through inherited
 * methods. isSecure reads enabled, getActivationPage returns the holder and getFormat the display,
 * so each alias tracks its field.
 */
package app.layout;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.main.___11;

public class Layout extends ActivationSession {

    private boolean enabled;
    private Holder holder;
    private Display2 display;

    public Layout() {
        super(___11.___28(2294));
        this.enabled = false;
        this.holder = new Holder();
        this.display = new Display2();

        addOption(___11.___28(2295), ___11.___28(2296));
        addOption(___11.___28(2297), ___11.___28(2298));
        // One value is registered under two option keys.
        String sharedValue = ___11.___28(2299);
        addOption(___11.___28(2300), sharedValue);
        addOption(___11.___28(2301), sharedValue);
        addOption(___11.___28(2302), ___11.___28(2303));
        addOption(___11.___28(2304), ___11.___28(2305));
        addOption(___11.___28(2306), ___11.___28(2307));
        addOption(___11.___28(2308), ___11.___28(2309));
        addName(___11.___28(2310));

        addPair(___11.___28(2311), ___11.___28(2312));
        // The last three pairs pass one string as both arguments.
        String firstPair = ___11.___28(2313);
        addPair(firstPair, firstPair);
        String secondPair = ___11.___28(2314);
        addPair(secondPair, secondPair);
        String thirdPair = ___11.___28(2315);
        addPair(thirdPair, thirdPair);
        // mappedValue is the value for two mapping keys.
        String mappedValue = ___11.___28(2316);
        addMapping(___11.___28(2317), mappedValue);
        addMapping(___11.___28(2318), mappedValue);

        addMapping(___11.___28(2319), ___11.___28(2320));
        addMapping(___11.___28(2321), ___11.___28(2322));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Display2 getDisplay() {
        return display;
    }

    public Holder getHolder() {
        return holder;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSecure() {
        return isEnabled();
    }

    public Holder getActivationPage() {
        return getHolder();
    }

    public Display2 getFormat() {
        return getDisplay();
    }
}
