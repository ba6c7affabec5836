/*
 * Callable that runs q() on the object from x0.a(c), then returns the byte array produced by its
 * n().a(batch, payloadName).
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.Callable;

public final class l1 implements Callable<byte[]> {
    private final x0 c;
    private final f a;
    private final String b;

    public l1(final x0 service, final f batch, final String payloadName) {
        this.c = service;
        this.a = batch;
        this.b = payloadName;
    }

    @Override
    public final byte[] call() {
        x0.a(this.c).q();
        final f batch = this.a;
        final String payloadName = this.b;
        return x0.a(this.c).n().a(batch, payloadName);
    }
}
