/*
 * Runnable that, when run, calls q() and then b(a) on what x0.a(b) returns, in that order.
 */
package com.google.android.gms.measurement.a;

public final class c1 implements Runnable {

    private final x0 b;
    private final t4 a;

    public c1(x0 service, t4 event) {
        this.b = service;
        this.a = event;
    }

    @Override
    public final void run() {
        x0.a(b).q();
        x0.a(b).b(a);
    }
}
