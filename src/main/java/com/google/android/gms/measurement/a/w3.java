package com.google.android.gms.measurement.a;

import com.google.android.gms.common.internal.p;

public final class w3 {
    private final com.google.android.gms.common.util.d_2 a;
    /**
     * Start time from clock.b(); 0 means not started.
     */
    private long b;

    public w3(com.google.android.gms.common.util.d_2 clock) {
        p.a(clock);
        this.a = clock;
    }

    /**
     * After a reset, the next a(long) returns true.
     */
    public final void a() {
        this.b = 0L;
    }

    public final void b() {
        this.b = a.b();
    }

    // true when never started or at least an hour has passed since b(); the argument is not used
    public final boolean a(long time) {
        if (b == 0L) {
            return true;
        }
        return a.b() - b >= 3600000L;
    }
}
