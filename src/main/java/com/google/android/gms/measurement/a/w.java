/*
 * Declares an empty final class with no members or behavior.
 */
package com.google.android.gms.measurement.a;

public final class w {
}
