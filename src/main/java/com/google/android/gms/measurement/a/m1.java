/*
 * Runnable that runs q() and then b(eventParcel, parcel) on the object from x0.a(c), in that
 * order.
 */
package com.google.android.gms.measurement.a;

public final class m1 implements Runnable {
    private final x0 c;
    private final i4 a;
    private final p4 b;

    public m1(final x0 service, final i4 eventParcel, final p4 parcel) {
        this.c = service;
        this.a = eventParcel;
        this.b = parcel;
    }

    @Override
    public final void run() {
        x0.a(this.c).q();
        x0.a(this.c).b(this.a, this.b);
    }
}
