/*
 * Base for components that register with the controller when constructed and are initialized at
 * most once, tracked by b. x() runs the overridable z() hook, then calls a.G() and sets b. A()
 * does the same without z(), but only when y() returns false; if y() is true, b stays unset. Both
 * throw if b is already set, and w() throws until one of them has set it.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public abstract class q3 extends s2 {
    private boolean b;

    public q3(v0 controller) {
        super(controller);
        this.a.a(this);
    }

    public final void A() {
        if (!this.b) {
            if (!y()) {
                this.a.G();
                this.b = true;
                return;
            }
            return;
        }
        throw new IllegalStateException(StringLookup.getString(4635));
    }

    public abstract boolean y();

    public final boolean v() {
        return this.b;
    }

    public final void w() {
        if (!this.b) {
            throw new IllegalStateException(StringLookup.getString(4636));
        }
    }

    public final void x() {
        if (!this.b) {
            z();
            this.a.G();
            this.b = true;
            return;
        }
        throw new IllegalStateException(StringLookup.getString(4637));
    }

    public void z() {
    }
}
