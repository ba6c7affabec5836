/*
 * Callable that calls q() on the object returned by x0.a(owner), then returns that object's
 * l().b(packageName, origin, name).
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.Callable;

public final class h1 implements Callable {
    private final x0 d;
    private final String a;
    private final String b;
    private final String c;

    @Override
    public final Object call() {
        x0.a(this.d).q();
        return x0.a(this.d).l().b(this.a, this.b, this.c);
    }

    public h1(x0 owner, String packageName, String origin, String name) {
        this.d = owner;
        this.a = packageName;
        this.b = origin;
        this.c = name;
    }
}
