/*
 * A d5 whose b() hook calls the static r2.c on the r2 given to the constructor.
 */
package com.google.android.gms.measurement.a;

public final class t2 extends d5 {
    private final r2 e;

    public t2(r2 remoteServiceConnector, t1 appComponents) {
        super(appComponents);
        this.e = remoteServiceConnector;
    }

    @Override
    public final void b() {
        r2.c(this.e);
    }
}
