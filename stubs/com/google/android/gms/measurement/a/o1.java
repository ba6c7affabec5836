package com.google.android.gms.measurement.a;

import java.util.List;
import java.util.concurrent.Callable;

/** Stand-in for the bundled analytics library's read-user-properties task (outside code), written from its caller. */
public final class o1 implements Callable<List<k4>> {
    private final x0 b;
    private final p4 a;

    public o1(x0 service, p4 app) {
        this.b = service;
        this.a = app;
    }

    @Override
    public List<k4> call() {
        x0.a(this.b).q();
        return x0.a(this.b).l().a(this.a.a);
    }
}
