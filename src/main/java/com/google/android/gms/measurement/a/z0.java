/*
 * Deferred task from x0 for a conditional property whose c.b() is null: calls q() on the shared
 * b4, then b(t4, p4).
 */
package com.google.android.gms.measurement.a;

public final class z0 implements Runnable {
    private final x0 c;
    private final t4 a;
    private final p4 b;

    public z0(x0 service, t4 conditionalProperty, p4 info) {
        this.c = service;
        this.a = conditionalProperty;
        this.b = info;
    }

    @Override
    public final void run() {
        x0.a(c).q();
        x0.a(c).b(a, b);
    }
}
