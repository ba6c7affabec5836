/*
 * Declares an empty final class with no members.
 */
package com.google.android.gms.measurement.a;

public final class e0 {
}
