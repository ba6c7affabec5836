/*
 * Plain mutable holder of five long values, with no behavior.
 */
package com.google.android.gms.measurement.a;

public final class z4 {
    public long a;
    public long b;
    public long c;
    public long d;
    public long e;
}
