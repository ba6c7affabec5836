package com.google.android.gms.measurement.a;

/** Stand-in for the bundled analytics library's set-user-property task (outside code), written from its caller, as {@link m1}. */
public final class n1 implements Runnable {
    private final x0 c;
    private final i4 a;
    private final p4 b;

    public n1(x0 service, i4 property, p4 app) {
        this.c = service;
        this.a = property;
        this.b = app;
    }

    @Override
    public void run() {
        x0.a(this.c).q();
        x0.a(this.c).a(this.a, this.b);
    }
}
