package com.google.android.gms.common.util;

/** Stand-in for the Play services version helper (outside code), written from its caller. */
public final class p {
    private p() {
    }

    /** The version code without its last three digits; -1 stays -1. */
    public static int a(int versionCode) {
        return versionCode == -1 ? -1 : versionCode / 1000;
    }
}
