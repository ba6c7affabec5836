package com.google.android.gms.internal.measurement;

import android.net.Uri;

/** Stand-in for the bundled analytics library's flag-source address helper (outside code), written from its callers. */
public final class q0 {
    private q0() {
    }

    /** The content address of a flag source. */
    public static Uri a(String address) {
        return Uri.parse(address);
    }
}
