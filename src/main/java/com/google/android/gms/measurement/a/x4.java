/*
 * Looks up a string by key and is given a fallback value.
 */
package com.google.android.gms.measurement.a;

public interface x4 {
    String a(String str, String fallback);
}
