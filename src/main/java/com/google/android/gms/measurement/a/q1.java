/*
 * Runnable that, when run, passes key b to the a method of x0.a(e).s().n(), with a new n2 built
 * from origin, value and timestamp.
 */
package com.google.android.gms.measurement.a;

public final class q1 implements Runnable {
    private final x0 e;
    private final String a;
    private final String b;
    private final String c;
    private final long d;

    public q1(x0 manager, String value, String key, String origin, long timestamp) {
        this.e = manager;
        this.a = value;
        this.b = key;
        this.c = origin;
        this.d = timestamp;
    }

    @Override
    public final void run() {
        // A null value sends null in place of an n2 for the same key.
        if (this.a == null) {
            x0.a(this.e).s().n().a(this.b, null);
            return;
        }
        n2 userAttribute = new n2(this.c, this.a, this.d);
        x0.a(this.e).s().n().a(this.b, userAttribute);
    }
}
