/*
 * Runnable that defers a call to p3.b with the tracker and timestamp captured at construction.
 */
package com.google.android.gms.measurement.a;

public final class v3 implements Runnable {
    private final long a;
    private final p3 b;

    public v3(p3 tracker, long timestamp) {
        this.b = tracker;
        this.a = timestamp;
    }

    @Override
    public final void run() {
        p3.b(this.b, this.a);
    }
}
