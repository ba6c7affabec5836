package com.google.android.gms.common.util;

import android.os.Build;

/** Stand-in for the Play services platform version checks (outside code), written from its callers. */
public final class k {
    private k() {
    }

    /** API level 18 or later. */
    public static boolean d() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /** API level 21 or later. */
    public static boolean g() {
        return Build.VERSION.SDK_INT >= 21;
    }
}
