/*
 * Runnable that, while holding the connection's monitor, calls e3.a(connection, false). Only when
 * c_4.C() returns false does it log a message and pass the stored task to c_4.a.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class h3 implements Runnable {
    private final e3 b;
    private final i a;

    @Override
    public final void run() {
        e3 connection = this.b;
        synchronized (connection) {
            e3.a(connection, false);
            if (!connection.c_4.C()) {
                connection.c_4.b().A().a(StringLookup.get(3393));
                connection.c_4.a(this.a);
            }
        }
    }

    public h3(e3 service, i task) {
        this.b = service;
        this.a = task;
    }
}
