/*
 * Implements t1 by forwarding to the v0 given to the constructor: f() and g() delegate to
 * this.a.a().f() and this.a.i(), and each getter from o() to u() returns the matching component
 * from this.a.
 */
package com.google.android.gms.measurement.a;

public class s2 extends r1 implements t1 {
    public s2(v0 appMeasurementController) {
        super(appMeasurementController);
        com.google.android.gms.common.internal.p.a(appMeasurementController);
    }

    @Override
    public void f() {
        this.a.a().f();
    }

    @Override
    public void g() {
        this.a.i();
    }

    public void n() {
        this.a.h();
        throw null;
    }

    public a_2 o() {
        return this.a.j();
    }

    public a2 p() {
        return this.a.k();
    }

    public l q() {
        return this.a.l();
    }

    public r2 r() {
        return this.a.m();
    }

    public o2 s() {
        return this.a.n();
    }

    public n t() {
        return this.a.o();
    }

    public p3 u() {
        return this.a.p();
    }
}
