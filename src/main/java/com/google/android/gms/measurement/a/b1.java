/*
 * Runnable that, when run, closes the captured name at the captured time on the a_2 instance
 * through a_2.b(a_2, String, long).
 */
package com.google.android.gms.measurement.a;

public final class b1 implements Runnable {

    private final a_2 c;
    private final String a;
    private final long b;

    public b1(a_2 timer, String eventName, long time) {
        this.c = timer;
        this.a = eventName;
        this.b = time;
    }

    @Override
    public final void run() {
        a_2.b(c, a, b);
    }
}
