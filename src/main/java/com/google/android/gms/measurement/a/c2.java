/*
 * Runnable that restarts every open name of an a_2 at the captured time, through a_2.a(a_2, long),
 * without logging.
 */
package com.google.android.gms.measurement.a;

public final class c2 implements Runnable {
    private final a_2 b;
    private final long a;

    public c2(a_2 timer, long time) {
        this.b = timer;
        this.a = time;
    }

    @Override
    public final void run() {
        a_2.a(b, a);
    }
}
