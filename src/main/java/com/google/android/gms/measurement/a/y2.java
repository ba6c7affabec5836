/*
 * Sends the saved p4 to r2's measurement service through c(p4). If r2 has no service, it logs and
 * stops. A RemoteException is logged and skips r2.e, which runs only after a successful call.
 */
package com.google.android.gms.measurement.a;

import android.os.RemoteException;

import app.main.StringLookup;

public final class y2 implements Runnable {
    private final r2 b;

    private final p4 a;

    public y2(r2 remoteService, p4 info) {
        this.b = remoteService;
        this.a = info;
    }

    @Override
    public final void run() {
        i measurementService = r2.d(this.b);
        if (measurementService == null) {
            this.b.b().t().a(StringLookup.lookup(3318));
            return;
        }
        try {
            measurementService.c(this.a);
            r2.e(this.b);
        } catch (RemoteException exception) {
            this.b.b().t().a(StringLookup.lookup(3319), exception);
        }
    }
}
