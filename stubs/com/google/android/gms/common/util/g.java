package com.google.android.gms.common.util;

import android.os.SystemClock;

/** Stand-in for the Play services default clock (outside code), written from its callers. */
public final class g implements d_2 {
    private static final g INSTANCE = new g();

    private g() {
    }

    public static d_2 d() {
        return INSTANCE;
    }

    @Override
    public long a() {
        return System.currentTimeMillis();
    }

    @Override
    public long b() {
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long c() {
        return System.nanoTime();
    }
}
