/*
 * Runnable that reads f() and E() on b.a, applies flag a through a(boolean), compares the new and
 * old readings and writes messages through b().B() and b().y(). It finishes with a2.a(b).
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class j2 implements Runnable {
    private final a2 b;
    private final boolean a;

    public j2(a2 manager, boolean enabled) {
        this.b = manager;
        this.a = enabled;
    }

    @Override
    public final void run() {
        boolean isCollectionEnabled = this.b.a.f();
        boolean isMeasurementEnabled = this.b.a.E();
        this.b.a.a(this.a);
        // Writes a message when the E() value read before the change already equals the requested
        // flag.
        if (isMeasurementEnabled == this.a) {
            this.b.a.b().B().a(StringLookup.get(6423), Boolean.valueOf(this.a));
        }
        if (this.b.a.f() == isCollectionEnabled || this.b.a.f() != this.b.a.E()) {
            this.b.a.b().y().a(StringLookup.get(6424), Boolean.valueOf(this.a), Boolean.valueOf(isCollectionEnabled));
        }
        a2.a(this.b);
    }
}
