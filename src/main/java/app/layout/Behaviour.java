/*
 * Settings object built on ActivationSession: its constructor passes two names to super, then
 * registers three entries, seven options, seven pairs and thirteen mappings through inherited
 * methods. Several getters are aliases: isActive reads enabled, isBlocked reads locked, getFields
 * and getPrimary return layout, and getSecondary returns retry.
 */
package app.layout;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.main.___11;

/**
 * Holds a Display2 rather than the Layout in this package. enabled, visible and locked start false,
 * and layout and retry belong to this instance.
 */
public class Behaviour extends ActivationSession {
    /**
     * Nothing in this class assigns these five flags, so their getters return false.
     */
    private boolean hidden;
    private boolean codeRequired;
    private boolean codeChecked;
    private boolean thirdEnabled;
    private boolean ready;
    /**
     * Initialisers run after the super call and before the registration calls, giving each
     * instance its own Timing, Colors and Network.
     */
    private Timing details = new Timing();
    private Colors policy = new Colors();
    private Network requestConfig = new Network();

    private boolean enabled;
    private boolean visible;
    private boolean locked;
    private Display2 layout;
    private Retry retry;

    public Behaviour() {
        // Two names go to the ActivationSession constructor, where Defaults and Layout pass only
        // one.
        super(___11.___28(2349), ___11.___28(2350));
        this.enabled = false;
        this.visible = false;
        this.locked = false;
        this.layout = new Display2();
        this.retry = new Retry();

        // sharedName is both the first and second argument of the first entry.
        String sharedName = ___11.___28(2351);
        setupEntry(sharedName, sharedName, ___11.___28(2352));
        setupEntry(___11.___28(2353), ___11.___28(2354), ___11.___28(2355));
        setupEntry(___11.___28(2356), ___11.___28(2357), ___11.___28(2358));
        addOption(___11.___28(2359), ___11.___28(2360));
        addOption(___11.___28(2361), ___11.___28(2362));
        // One value serves two option keys.
        String sharedValue = ___11.___28(2363);
        addOption(___11.___28(2364), sharedValue);
        addOption(___11.___28(2365), sharedValue);
        addOption(___11.___28(2366), ___11.___28(2367));
        addOption(___11.___28(2368), ___11.___28(2369));
        addOption(___11.___28(2370), ___11.___28(2371));
        addPair(___11.___28(2372), ___11.___28(2373));
        // From here each pair passes the same string as both arguments; only the first pair
        // differs.
        String firstPair = ___11.___28(2374);
        addPair(firstPair, firstPair);
        String secondPair = ___11.___28(2375);
        addPair(secondPair, secondPair);
        String thirdPair = ___11.___28(2376);
        addPair(thirdPair, thirdPair);
        String fourthPair = ___11.___28(2377);
        addPair(fourthPair, fourthPair);
        String fifthPair = ___11.___28(2378);
        addPair(fifthPair, fifthPair);
        String sixthPair = ___11.___28(2379);
        addPair(sixthPair, sixthPair);
        addMapping(___11.___28(2380), ___11.___28(2381));
        addMapping(___11.___28(2382), ___11.___28(2383));
        addMapping(___11.___28(2384), ___11.___28(2385));
        addMapping(___11.___28(2386), ___11.___28(2387));
        addMapping(___11.___28(2388), ___11.___28(2389));
        addMapping(___11.___28(2390), ___11.___28(2391));
        addMapping(___11.___28(2392), ___11.___28(2393));
        addMapping(___11.___28(2394), ___11.___28(2395));
        // mappedValue is shared by two mapping keys.
        String mappedValue = ___11.___28(2396);
        addMapping(___11.___28(2397), mappedValue);
        addMapping(___11.___28(2398), mappedValue);
        addMapping(___11.___28(2399), ___11.___28(2400));
        addMapping(___11.___28(2401), ___11.___28(2402));
        addMapping(___11.___28(2403), ___11.___28(2404));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Retry getRetry() {
        return retry;
    }

    public Display2 getLayout() {
        return layout;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Alias of isEnabled, so only setEnabled changes its answer.
     */
    public boolean isActive() {
        return isEnabled();
    }

    /**
     * Alias of isLocked, so setLocked drives it.
     */
    public boolean isBlocked() {
        return isLocked();
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Returns the same Display2 as getLayout and getPrimary, so a change made through one is seen
     * through the others.
     */
    public Display2 getFields() {
        return getLayout();
    }

    public Display2 getPrimary() {
        return getLayout();
    }

    /**
     * Returns the Retry, whose level starts at 2.
     */
    public Retry getSecondary() {
        return getRetry();
    }

    public Timing getDetails() {
        return details;
    }

    public Colors getPolicy() {
        return policy;
    }

    public Network getRequestConfig() {
        return requestConfig;
    }

    public boolean isCodeRequired() {
        return codeRequired;
    }

    public boolean isCodeChecked() {
        return codeChecked;
    }

    public boolean isThirdEnabled() {
        return thirdEnabled;
    }

    public boolean isReady() {
        return ready;
    }
}
