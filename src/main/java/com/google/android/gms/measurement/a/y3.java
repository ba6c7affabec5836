/*
 * d5 task created by the x3 scheduler. When b() fires, it cancels x3's alarm, job and task through
 * u(), logs, then calls p() on the b4 client.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class y3 extends d5 {
    private final b4 e;
    private final x3 f;

    public y3(x3 scheduler, t1 components, b4 config) {
        super(components);
        this.f = scheduler;
        this.e = config;
    }

    @Override
    public final void b() {
        this.f.u();
        this.f.b().B().a(StringLookup.lookup(3355));
        this.e.p();
    }
}
