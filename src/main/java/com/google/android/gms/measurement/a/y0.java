/*
 * Deferred task queued by x0.c(p4): calls q() on the shared b4, then b(p4) with the saved p4.
 */
package com.google.android.gms.measurement.a;

public final class y0 implements Runnable {
    private final p4 a;

    private final x0 b;

    public y0(x0 service, p4 info) {
        this.b = service;
        this.a = info;
    }

    @Override
    public final void run() {
        x0.a(this.b).q();
        x0.a(this.b).b(this.a);
    }
}
