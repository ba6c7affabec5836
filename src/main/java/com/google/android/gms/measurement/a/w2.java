/*
 * Runnable that sends one n2's c, a and b fields, plus the package name, to the service from r2.d,
 * then calls r2.e. A missing service or a RemoteException is only reported through b().t().
 */
package com.google.android.gms.measurement.a;

import android.os.RemoteException;

import app.main.StringLookup;

public final class w2 implements Runnable {
    private final r2 b;
    private final n2 a;


    public w2(r2 uploader, n2 event) {
        this.b = uploader;
        this.a = event;
    }

    @Override
    public final void run() {
        i service = r2.d(this.b);
        if (service == null) {
            this.b.b().t().a(StringLookup.lookup(58));
            return;
        }
        try {
            n2 userAttribute = this.a;
            // A null n2 is still sent, as 0L and two nulls along with the package name.
            if (userAttribute == null) {
                service.a(0L, null, null, this.b.e().getPackageName());
            } else {
                service.a(userAttribute.c, userAttribute.a, userAttribute.b, this.b.e().getPackageName());
            }
            r2.e(this.b);
        } catch (RemoteException e) {
            this.b.b().t().a(StringLookup.lookup(59), e);
        }
    }
}
