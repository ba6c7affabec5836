/*
 * Same hand-off as b3 but with an extra boolean passed to both lookup calls. The list from
 * r2.d(g)'s handle goes into the AtomicReference a while a's monitor is held. An empty appId
 * selects the call that takes callback f. A null handle or a RemoteException stores an empty list,
 * and finally wakes one waiting thread.
 */
package com.google.android.gms.measurement.a;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.main.StringLookup;

public final class c3 implements Runnable {

    private final r2 g;
    private final AtomicReference a;
    private final String b;
    private final String c;
    private final String d;
    private final boolean e;
    private final p4 f;

    public c3(r2 service, AtomicReference resultHolder, String appId, String origin, String name, boolean includeInternal, p4 callback) {
        this.g = service;
        this.a = resultHolder;
        this.b = appId;
        this.c = origin;
        this.d = name;
        this.e = includeInternal;
        this.f = callback;
    }

    @Override
    public final void run() {
        r logger;
        synchronized (a) {
            i measurementService;
            try {
                measurementService = r2.d(g);
                if (measurementService == null) {
                    logger = g.b();
                    logger.t().a(
                            StringLookup.get(2343),
                            r.a(b),
                            c,
                            d);
                    a.set(Collections.emptyList());
                    return;
                }
                // TextUtils.isEmpty covers both null and "", and either one selects the variant
                // with the callback.
                if (TextUtils.isEmpty(b)) {
                    a.set(measurementService.a(c, d, e, f));
                } else {
                    a.set(measurementService.a(b, c, d, e));
                }
                // r2.e(g) runs only after a successful call.
                r2.e(g);
            } catch (RemoteException exception) {
                logger = g.b();
                logger.t().a(
                        StringLookup.get(2344),
                        r.a(b),
                        c,
                        exception);
                a.set(Collections.emptyList());
                return;
            } finally {
                // notify runs in finally, inside the synchronized block whose monitor it needs, so
                // the early returns also wake a waiter.
                a.notify();
            }
        }
    }
}
