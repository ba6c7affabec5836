/*
 * Scheduled d5 task whose b() callback only writes a log message through the r2 service's logger.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class x2 extends d5 {
    private final r2 e;

    public x2(r2 remoteService, t1 delegate) {
        super(delegate);
        this.e = remoteService;
    }

    @Override
    public final void b() {
        e.b().w().a(StringLookup.lookup(1481));
    }
}
