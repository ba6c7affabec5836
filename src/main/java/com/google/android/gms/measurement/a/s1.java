/*
 * Keeps a one-time initialization flag shared by its final methods: p() runs the r() hook, calls
 * this.a.G() and sets the flag; s() does the same without r(), but only when q() returns false;
 * o() throws until the flag is set.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public abstract class s1 extends r1 {
    private boolean b;

    public s1(v0 appMeasurementController) {
        super(appMeasurementController);
        // The new instance passes itself to this.a.a during construction.
        this.a.a(this);
    }

    public void r() {
    }

    public abstract boolean q();

    public final boolean n() {
        return this.b;
    }

    public final void o() {
        if (!n()) {
            throw new IllegalStateException(StringLookup.get(158));
        }
    }

    /**
     * Throws once the flag is set, so p() succeeds at most once and also fails after s() has set
     * the flag.
     */
    public final void p() {
        if (this.b) {
            throw new IllegalStateException(StringLookup.get(159));
        }
        r();
        this.a.G();
        this.b = true;
    }

    public final void s() {
        if (this.b) {
            throw new IllegalStateException(StringLookup.get(160));
        } else if (!q()) {
            this.a.G();
            this.b = true;
        }
    }
}
