package com.google.android.gms.measurement.a;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Plain stand-in for the bundled analytics library's screen tracker (outside code), written from its callers.
 * It keeps one screen per activity (named after the activity's class), makes a resumed activity's screen
 * current through {@link p2} and clears it on pause through {@link q2}, keeps screens that the service side
 * names under a key, and adds a screen's name, class and id to event parameters under keys of its own.
 */
public final class o2 extends q3 {
    private static final String NAME = "screen.name";
    private static final String CLASS = "screen.class";
    private static final String ID = "screen.id";

    /** The current screen, set by {@link p2} and cleared by {@link q2}. */
    public n2 c;
    private n2 last;
    private long nextId = 1;
    private final Map<Activity, n2> screens = new WeakHashMap<>();
    private final Map<String, n2> named = new HashMap<>();

    public o2(v0 controller) {
        super(controller);
    }

    @Override
    public boolean y() {
        return false;
    }

    /** The current screen. */
    public n2 B() {
        return c;
    }

    /** The screen that was current before the last change. */
    public n2 C() {
        return last;
    }

    private n2 screen(Activity activity) {
        n2 screen = screens.get(activity);
        if (screen == null) {
            screen = new n2(null, activity.getClass().getCanonicalName(), nextId++);
            screens.put(activity, screen);
        }
        return screen;
    }

    /** Activity created. */
    public void a(Activity activity, Bundle savedState) {
        screen(activity);
    }

    /** Activity destroyed. */
    public void a(Activity activity) {
        screens.remove(activity);
    }

    /** Activity paused: its screen stops being current. */
    public void b(Activity activity) {
        a().a(new q2(this, screen(activity)));
    }

    /** Activity resumed: its screen becomes current. */
    public void c(Activity activity) {
        a().a(new p2(this, false, c, screen(activity)));
    }

    /** Activity saves its state. */
    public void b(Activity activity, Bundle outState) {
    }

    /** Keeps a screen under a key; null removes it. */
    public void a(String key, n2 screen) {
        if (screen == null) {
            named.remove(key);
        } else {
            named.put(key, screen);
        }
    }

    /** Adds the screen's name, class and id to the parameters, replacing what is there only when overwrite. */
    public static void a(n2 screen, Bundle params, boolean overwrite) {
        if (screen == null || params == null || (!overwrite && params.containsKey(ID))) {
            return;
        }
        if (screen.a != null) {
            params.putString(NAME, screen.a);
        } else {
            params.remove(NAME);
        }
        params.putString(CLASS, screen.b);
        params.putLong(ID, screen.c);
    }

    /** A screen stops being current. */
    static void a(o2 tracker, n2 screen, boolean replaced) {
        tracker.last = screen;
    }
}
