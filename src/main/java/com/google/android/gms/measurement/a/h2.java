/*
 * Runnable that forwards its AtomicReference and three strings to m().a on the service's a field,
 * so the call happens on whichever thread runs it.
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.atomic.AtomicReference;

public final class h2 implements Runnable {
    private final a2 e;
    private final AtomicReference a;
    private final String b;
    private final String c;
    private final String d;

    @Override
    public final void run() {
        this.e.a.m().a(this.a,
                this.b, this.c, this.d);
    }

    public h2(a2 service, AtomicReference reference, String packageName, String origin, String name) {
        this.e = service;
        this.a = reference;
        this.b = packageName;
        this.c = origin;
        this.d = name;
    }
}
