/*
 * Fetches a list from the handle returned by r2.d(f) and hands it over through the AtomicReference
 * a, holding a's monitor the whole time. An empty appId selects the call that takes callback e;
 * any other appId is passed on instead. A null handle or a RemoteException stores an empty list.
 * On every path that leaves the try, notify wakes one thread waiting on a.
 */
package com.google.android.gms.measurement.a;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.main.StringLookup;

public final class b3 implements Runnable {

    private final r2 f;
    private final AtomicReference a;
    private final String b;
    private final String c;
    private final String d;
    private final p4 e;

    public b3(r2 service, AtomicReference resultHolder, String appId, String origin, String name, p4 callback) {
        this.f = service;
        this.a = resultHolder;
        this.b = appId;
        this.c = origin;
        this.d = name;
        this.e = callback;
    }

    @Override
    public final void run() {
        r logger;
        synchronized (a) {
            i measurementService;
            try {
                measurementService = r2.d(f);
                if (measurementService == null) {
                    logger = f.b();
                    logger.t().a(
                            StringLookup.get(370),
                            r.a(b),
                            c,
                            d);
                    a.set(Collections.emptyList());
                    return;
                }
                // TextUtils.isEmpty treats null and "" alike, so both take the callback variant.
                if (TextUtils.isEmpty(b)) {
                    a.set(measurementService.a(c, d, e));
                } else {
                    a.set(measurementService.a(b, c, d));
                }
                // r2.e(f) runs only after a successful call, not on the empty-list paths.
                r2.e(f);
            } catch (RemoteException exception) {
                logger = f.b();
                logger.t().a(
                        StringLookup.get(371),
                        r.a(b),
                        c,
                        exception);
                a.set(Collections.emptyList());
                return;
            } finally {
                // notify needs a's monitor, which the synchronized block holds. Being in finally,
                // it also runs after the early returns.
                a.notify();
            }
        }
    }
}
