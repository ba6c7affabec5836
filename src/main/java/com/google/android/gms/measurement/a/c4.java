/*
 * Runnable that, when run, calls b4.a(b, a) and then b.f() on the target, in that order.
 */
package com.google.android.gms.measurement.a;

public final class c4 implements Runnable {
    private final b4 b;
    private final g4 a;

    public c4(b4 target, g4 task) {
        this.b = target;
        this.a = task;
    }

    @Override
    public final void run() {
        b4.a(b, a);
        b.f();
    }
}
