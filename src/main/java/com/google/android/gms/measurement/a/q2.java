/*
 * Runnable that passes the held n2 to o2.a with false, then sets the o2's field c to null and
 * passes null to its r().a.
 */
package com.google.android.gms.measurement.a;

public final class q2 implements Runnable {
    private final o2 b;
    private final n2 a;

    public q2(o2 eventManager, n2 userAttribute) {
        this.b = eventManager;
        this.a = userAttribute;
    }

    @Override
    public final void run() {
        o2.a(this.b, this.a, false);
        o2 eventManager = this.b;
        eventManager.c = null;
        eventManager.r().a((n2) null);
    }
}
