/*
 * Declares a(w) and a boolean-returning a(long, t).
 */
package com.google.android.gms.measurement.a;

public interface a5 {
    void a(com.google.android.gms.internal.measurement.w value);

    boolean a(long time, com.google.android.gms.internal.measurement.t entry);
}
