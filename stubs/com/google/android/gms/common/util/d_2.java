package com.google.android.gms.common.util;

/** Stand-in for the Play services clock interface (outside code), written from its callers. */
public interface d_2 {
    /** Wall-clock time in milliseconds. */
    long a();

    /** Milliseconds since boot. */
    long b();

    /** Nanoseconds from a monotonic source. */
    long c();
}
