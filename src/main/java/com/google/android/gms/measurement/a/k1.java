/*
 * Runnable that calls q() on x0.a(c) and then passes it the f and string. Unlike j1, it does not
 * rewrite the f first.
 */
package com.google.android.gms.measurement.a;

public final class k1 implements Runnable {
    private final x0 c;
    private final f a;
    private final String b;

    public k1(x0 service, f eventParcel, String str) {
        this.c = service;
        this.a = eventParcel;
        this.b = str;
    }

    @Override
    public final void run() {
        x0.a(this.c).q();
        x0.a(this.c).a(this.a, this.b);
    }
}
