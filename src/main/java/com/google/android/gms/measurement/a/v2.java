/*
 * Runnable that passes one p4 to b and then to r2.a on the service from r2.d, and finally calls
 * r2.e. A missing service or a RemoteException only produces a message through b().t().
 */
package com.google.android.gms.measurement.a;

import android.os.RemoteException;

import app.main.StringLookup;

public final class v2 implements Runnable {
    private final r2 b;
    private final p4 a;

    public v2(r2 uploader, p4 event) {
        this.b = uploader;
        this.a = event;
    }

    @Override
    public final void run() {
        i service = r2.d(this.b);
        if (service == null) {
            this.b.b().t().a(StringLookup.lookup(5330));
            return;
        }
        try {
            service.b(this.a);
            this.b.a(service, null, this.a);
            r2.e(this.b);
        } catch (RemoteException e) {
            this.b.b().t().a(StringLookup.lookup(5331), e);
        }
    }
}
