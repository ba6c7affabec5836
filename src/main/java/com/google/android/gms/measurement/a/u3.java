/*
 * Runnable that calls the static p3.a with the p3 and the long value captured at construction.
 */
package com.google.android.gms.measurement.a;

public final class u3 implements Runnable {
    private final p3 b;
    private final long a;

    public u3(p3 sessionTracker, long value) {
        this.b = sessionTracker;
        this.a = value;
    }

    @Override
    public final void run() {
        p3.a(this.b, this.a);
    }
}
