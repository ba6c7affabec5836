/*
 * A d5 whose b() hook calls the static p3.a on the p3 given to the constructor.
 */
package com.google.android.gms.measurement.a;

public final class s3 extends d5 {
    private final p3 e;

    public s3(p3 sessionTracker, t1 appComponents) {
        super(appComponents);
        this.e = sessionTracker;
    }

    @Override
    public final void b() {
        p3.a(this.e);
    }
}
