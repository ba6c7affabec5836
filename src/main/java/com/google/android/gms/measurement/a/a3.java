/*
 * Runnable that passes a t4 to the i returned by r2.d; when that is null it logs and stops without
 * calling r2.e. With the first flag set it calls r2.a with c (or null when the second flag is set)
 * and d. Otherwise it calls service.a(c, d) when e.a is empty, else service.a(c), and logs any
 * RemoteException. r2.e runs after either branch.
 */
package com.google.android.gms.measurement.a;

import android.os.RemoteException;
import android.text.TextUtils;

import app.main.StringLookup;

public final class a3 implements Runnable {
    private final r2 f;
    private final boolean a;
    private final boolean b;
    private final t4 c;
    private final p4 d;
    private final t4 e;

    public a3(r2 client, boolean interstitialEvent, boolean omitEvent, t4 event, p4 config, t4 initialEvent) {
        this.f = client;
        this.a = interstitialEvent;
        this.b = omitEvent;
        this.c = event;
        this.d = config;
        this.e = initialEvent;
    }

    @Override
    public final void run() {
        i service = r2.d(this.f);
        if (service == null) {
            this.f.b().t().a(StringLookup.get(5718));
            return;
        }
        if (this.a) {
            this.f.a(service, this.b ? null : this.c, this.d);
        } else {
            try {
                if (TextUtils.isEmpty(this.e.a)) {
                    service.a(this.c, this.d);
                } else {
                    service.a(this.c);
                }
            } catch (RemoteException ex) {
                this.f.b().t().a(StringLookup.get(5719), ex);
            }
        }
        r2.e(this.f);
    }
}
