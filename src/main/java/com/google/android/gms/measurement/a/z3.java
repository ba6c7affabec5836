/*
 * Base for components built on a b4 client: it passes clientConfig.s() to r1 and exposes b4's j(),
 * k() and l() objects through n(), o() and p().
 */
package com.google.android.gms.measurement.a;

public class z3 extends r1 implements t1 {
    public final b4 b;

    public z3(b4 clientConfig) {
        super(clientConfig.s());
        com.google.android.gms.common.internal.p.a(clientConfig);
        this.b = clientConfig;
    }

    public h4 n() {
        return this.b.j();
    }

    public r4 o() {
        return this.b.k();
    }

    public y4 p() {
        return this.b.l();
    }
}
