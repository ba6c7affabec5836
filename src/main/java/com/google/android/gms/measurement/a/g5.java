/*
 * Immutable event record holding a name, an origin, an optional id, two long times and a c_2
 * wrapper for its parameters. The public constructor copies the incoming Bundle and runs each
 * entry through the controller's s() helper. It drops null keys and entries whose converted value
 * is null, logging each drop. a(controller, expiry) builds a copy with a new second time through
 * the private constructor, which reuses the already-processed c_2 without filtering it again.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import app.main.StringLookup;

public final class g5 {

    public final String a;
    public final String b;
    private final String c;
    public final long d;
    public final long e;
    public final c_2 f;

    private g5(v0 controller, String id, String eventName, String eventOrigin, long timestamp,
                 long effect, c_2 params) {
        com.google.android.gms.common.internal.p.b(eventName);
        com.google.android.gms.common.internal.p.b(eventOrigin);
        com.google.android.gms.common.internal.p.a(params);
        this.a = eventName;
        this.b = eventOrigin;
        // An empty or null id is stored as null, never as the empty string.
        this.c = TextUtils.isEmpty(id) ? null : id;
        this.d = timestamp;
        this.e = effect;
        // This only warns and keeps both values: with d = 1000, e = 2000 logs, while e = 0 or e =
        // 500 does not.
        if (this.e != 0 && this.e > this.d) {
            t warnLogger = controller.b().w();
            Object loggedName = r.a(eventName);
            Object loggedOrigin = r.a(eventOrigin);
            warnLogger.a(StringLookup.get(1957), loggedName, loggedOrigin);
        }
        this.f = params;
    }

    public g5(v0 controller, String id, String eventName, String eventOrigin, long timestamp,
                 long effect, Bundle params) {
        com.google.android.gms.common.internal.p.b(eventName);
        com.google.android.gms.common.internal.p.b(eventOrigin);
        this.a = eventName;
        this.b = eventOrigin;
        this.c = TextUtils.isEmpty(id) ? null : id;
        this.d = timestamp;
        this.e = effect;
        if (this.e != 0 && this.e > this.d) {
            t warnLogger = controller.b().w();
            Object loggedName = r.a(eventName);
            warnLogger.a(StringLookup.get(1954), loggedName);
        }
        if (params != null && !params.isEmpty()) {
            // Works on a copy so that removals below leave the caller's Bundle unchanged.
            Bundle bundle = new Bundle(params);
            Iterator it = bundle.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                if (key == null) {
                    controller.b().t().a(StringLookup.get(1955));
                    it.remove();
                } else {
                    // A null result drops the key with a warning built from r().b(key); a non-null
                    // result is written back into the copy through s().a(bundle, key, value).
                    Object value = controller.s().a(key, bundle.get(key));
                    if (value == null) {
                        t warnLogger = controller.b().w();
                        String displayName = controller.r().b(key);
                        warnLogger.a(StringLookup.get(1956), displayName);
                        it.remove();
                    } else {
                        controller.s().a(bundle, key, value);
                    }
                }
            }
            this.f = new c_2(bundle);
            return;
        }
        // A null or empty Bundle still yields a c_2 over a fresh empty Bundle, so this constructor
        // never leaves f null.
        this.f = new c_2(new Bundle());
    }

    /**
     * Only e changes; the id comes from c, so an empty id stays null in the copy.
     */
    public final g5 a(v0 controller, long expiry) {
        return new g5(controller, this.c, this.a, this.b, this.d, expiry, this.f);
    }

    @Override
    public final String toString() {
        String name = this.a;
        String origin = this.b;
        String valueOf = String.valueOf(this.f);
        // The capacity is 33 plus the lengths of the three variable parts; String.valueOf turns a
        // null part into four characters, and the builder grows if the estimate is short.
        StringBuilder stringBuilder = new StringBuilder(((33 + String.valueOf(name).length()) + String.valueOf(origin).length()) + String.valueOf(valueOf).length());
        stringBuilder.append(StringLookup.get(1958));
        stringBuilder.append(name);
        stringBuilder.append(StringLookup.get(1959));
        stringBuilder.append(origin);
        stringBuilder.append(StringLookup.get(1960));
        stringBuilder.append(valueOf);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
