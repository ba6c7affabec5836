/*
 * Deferred second half of v0 setup: runs a(z1) through the static bridge, then g(), which needs
 * the components a(z1) builds.
 */
package com.google.android.gms.measurement.a;

public final class w0 implements Runnable {
    private final v0 b;
    private final z1 a;

    public w0(v0 controller, z1 settings) {
        this.b = controller;
        this.a = settings;
    }

    @Override
    public final void run() {
        v0.a(this.b, this.a);
        this.b.g();
    }
}
