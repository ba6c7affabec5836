package com.google.android.gms.measurement.a;

import android.os.Bundle;

/** Stand-in for the bundled analytics library's start-up settings (outside code), written from its callers. */
public final class m {
    public final long a;
    public final long b;
    public final boolean c;
    public final String d;
    public final String e;
    public final String f;
    public final Bundle g;

    public m(long a, long b, boolean c, String d, String e, String f, Bundle g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
