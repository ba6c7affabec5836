/*
 * Runnable that calls r2.a with e3's c_4 and a null i, then r2.b on the same object.
 */
package com.google.android.gms.measurement.a;

public final class j3 implements Runnable {
    private final e3 a;

    public j3(e3 handler) {
        this.a = handler;
    }

    @Override
    public final void run() {
        r2.a(this.a.c_4, (i) null);
        r2.b(this.a.c_4);
    }
}
