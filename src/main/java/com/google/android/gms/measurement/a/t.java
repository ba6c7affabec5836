/*
 * Binds a fixed level and two flags to an r, so callers pass only a message and up to three
 * arguments. Each a() overload forwards to r.a with the same leading values and nulls in place of
 * the arguments it was not given.
 */
package com.google.android.gms.measurement.a;

public final class t {
    private final r d;
    private final int a;
    private final boolean b;
    private final boolean c;

    public t(r appLogger, int level, boolean throttled, boolean verbose) {
        this.d = appLogger;
        this.a = level;
        this.b = throttled;
        this.c = verbose;
    }

    /**
     * With no arguments, all three argument slots passed to r.a are null.
     */
    public final void a(String message) {
        this.d.a(this.a, this.b, this.c, message, null, null, null);
    }

    public final void a(String message, Object arg1) {
        this.d.a(this.a, this.b, this.c, message, arg1, null, null);
    }

    public final void a(String message, Object arg1, Object arg2) {
        this.d.a(this.a, this.b, this.c, message, arg1, arg2, null);
    }

    public final void a(String message, Object arg1, Object arg2, Object arg3) {
        this.d.a(this.a, this.b, this.c, message, arg1, arg2, arg3);
    }
}
