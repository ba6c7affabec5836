package com.google.android.gms.measurement.a;

/**
 * Written from its one caller {@link c0}: the original is absent. The target of a deferred switch of
 * measurement collection: it hands {@link c0} the controller whose a(boolean) takes the switch.
 */
public final class a0 {
    private final v0 controller;

    public a0(v0 controller) {
        this.controller = controller;
    }

    static v0 a(a0 target) {
        return target.controller;
    }
}
