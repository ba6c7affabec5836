/*
 * Shared x4 instance whose lookup returns null for every key and ignores the fallback.
 */
package com.google.android.gms.measurement.a;

public final class w4 implements x4 {
    public static final x4 a = new w4();

    private w4() {}

    @Override
    public final String a(String str, String fallback) {
        return null;
    }
}
