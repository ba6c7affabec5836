package com.google.android.gms.measurement.a;

/** Stand-in for the bundled analytics library's name mapping (outside code), written from its callers. */
public final class m2 {
    private m2() {
    }

    /** The entry of {@code to} at the place where {@code from} holds the name, or null when it holds none. */
    public static String a(String name, String[] from, String[] to) {
        com.google.android.gms.common.internal.p.a(from);
        com.google.android.gms.common.internal.p.a(to);
        com.google.android.gms.common.internal.p.a(from.length == to.length);
        for (int i = 0; i < from.length; i++) {
            if (from[i] != null && from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
