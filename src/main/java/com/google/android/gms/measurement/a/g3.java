/*
 * Runnable that, when run, passes the connection's c_4 and the stored component name to r2.a.
 */
package com.google.android.gms.measurement.a;

import android.content.ComponentName;

public final class g3 implements Runnable {
    private final e3 b;
    private final ComponentName a;

    @Override
    public final void run() {
        r2.a(this.b.c_4, this.a);
    }

    public g3(e3 connection, ComponentName componentName) {
        this.b = connection;
        this.a = componentName;
    }
}
