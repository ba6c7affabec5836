/*
 * Abstract base that hands itself to this.b.a on construction and allows t() to run once. t()
 * throws if it has already run; otherwise it calls s(), ignoring the result, then this.b.r(), and
 * marks itself done. r() throws until t() has completed.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public abstract class a4 extends z3 {
    private boolean c;

    public a4(b4 owner) {
        super(owner);
        this.b.a(this);
    }

    public final boolean q() {
        return this.c;
    }

    public final void r() {
        if (!q()) {
            throw new IllegalStateException(StringLookup.get(5746));
        }
    }

    public final void t() {
        if (this.c) {
            throw new IllegalStateException(StringLookup.get(5747));
        }
        s();
        this.b.r();
        this.c = true;
    }

    public abstract boolean s();
}
