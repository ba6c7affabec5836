/*
 * Runnable that passes its f and p4 through x0.b, then calls q() and a(...) on x0.a(c) with the
 * returned f instead of the original one.
 */
package com.google.android.gms.measurement.a;

public final class j1 implements Runnable {
    private final x0 c;
    private final f a;
    private final p4 b;

    public j1(x0 service, f eventParcel, p4 config) {
        this.c = service;
        this.a = eventParcel;
        this.b = config;
    }

    @Override
    public final void run() {
        f rewriteEvent = this.c.b(this.a, this.b);
        x0.a(this.c).q();
        x0.a(this.c).a(rewriteEvent, this.b);
    }
}
