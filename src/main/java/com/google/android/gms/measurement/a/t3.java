/*
 * A d5 whose b() hook works on the p3 given to the constructor. It calls f(), logs, and then tests
 * two conditions from m() against q().C(). For each condition that holds, it records an event
 * through p3.p(), stamped with the value of d().a().
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class t3 extends d5 {
    private final p3 e;

    public t3(p3 sessionTracker, t1 appComponents) {
        super(appComponents);
        this.e = sessionTracker;
    }

    @Override
    public final void b() {
        this.e.f();
        this.e.b().B().a(StringLookup.get(2171));
        if (this.e.m().o(this.e.q().C())) {
            a2 eventManager = this.e.p();
            long timestamp = this.e.d().a();
            eventManager.a(StringLookup.get(2172), StringLookup.get(2173), null, timestamp);
        }
        // This check is independent of the first, so a single call can record both events.
        if (this.e.m().p(this.e.q().C())) {
            a2 eventManager = this.e.p();
            long timestamp = this.e.d().a();
            eventManager.a(StringLookup.get(2174), StringLookup.get(2175), null, timestamp);
        }
    }
}
