/*
 * Holds a name string that other code reads only through the static accessor a(u).
 */
package com.google.android.gms.measurement.a;

public final class u {
    private final String a;

    public u(String name) {
        this.a = name;
    }

    public static String a(u holder) {
        return holder.a;
    }
}
