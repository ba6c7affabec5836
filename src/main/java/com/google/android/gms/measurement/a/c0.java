/*
 * Runnable that, when run, calls a0.a(b).a(a) with the captured target and flag.
 */
package com.google.android.gms.measurement.a;

public final class c0 implements Runnable {

    private final a0 b;
    private final boolean a;

    public c0(a0 target, boolean enabled) {
        this.b = target;
        this.a = enabled;
    }

    @Override
    public final void run() {
        a0.a(this.b).a(this.a);
    }
}
