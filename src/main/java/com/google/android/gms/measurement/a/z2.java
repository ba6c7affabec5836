/*
 * Delivers the saved event to r2's measurement service. With useServiceRoute set, it goes through
 * r2.a and passes null in place of the event when omitEvent is set. Otherwise it calls the service
 * directly, using the form with the package when packageName is non-empty. r2.e runs after both
 * routes, even after a logged RemoteException; it is skipped only when r2 has no service.
 */
package com.google.android.gms.measurement.a;

import android.os.RemoteException;
import android.text.TextUtils;

import app.main.StringLookup;

public final class z2 implements Runnable {
    private final boolean a;
    private final boolean b;
    private final f c;
    private final p4 d;
    private final String e;

    private final r2 f;

    public z2(r2 remoteService, boolean useServiceRoute, boolean omitEvent, f event, p4 info, String packageName) {
        this.f = remoteService;
        this.a = useServiceRoute;
        this.b = omitEvent;
        this.c = event;
        this.d = info;
        this.e = packageName;
    }

    @Override
    public final void run() {
        i measurementService = r2.d(this.f);
        if (measurementService == null) {
            this.f.b().t().a(StringLookup.lookup(5144));
            return;
        }
        if (a) {
            this.f.a(measurementService, b ? null : this.c, this.d);
        } else {
            try {
                if (TextUtils.isEmpty(this.e)) {
                    measurementService.a(this.c, this.d);
                } else {
                    measurementService.a(this.c, this.e, this.f.b().C());
                }
            } catch (RemoteException exception) {
                this.f.b().t().a(StringLookup.lookup(5145), exception);
            }
        }
        r2.e(this.f);
    }
}
