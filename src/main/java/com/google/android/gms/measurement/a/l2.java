/*
 * Extends a4 with a byte-array method a() that calls f() and this.a.h() first, and an s() override
 * that returns false.
 */
package com.google.android.gms.measurement.a;

public final class l2 extends a4 {

    public l2(final b4 appController) {
        super(appController);
    }

    public final byte[] a(final f eventParcel, final String s) {
        this.f();
        this.a.h();
        throw null;
    }

    @Override
    public final boolean s() {
        return false;
    }
}
