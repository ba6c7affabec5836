package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** Stand-in for the Play services device properties (outside code), written from its callers. */
public final class h {
    private h() {
    }

    /** Whether this is a user (release) build of the system. */
    public static boolean a() {
        return "user".equals(Build.TYPE);
    }

    /** Whether the device is a watch. */
    public static boolean c(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }

    /** Whether the device is an embedded (IoT) device. */
    public static boolean d(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_EMBEDDED);
    }
}
