package com.google.android.gms.common.util;

import android.app.AppOpsManager;
import android.content.Context;

/** Stand-in for the Play services uid checks (outside code), written from its callers. */
public final class n {
    private n() {
    }

    /** Whether the uid belongs to the Play services app: this stand-in is a device without Play services. */
    public static boolean a(Context context, int uid) {
        return false;
    }

    /** Whether the package belongs to the uid. */
    public static boolean a(Context context, int uid, String packageName) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            appOps.checkPackage(uid, packageName);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }
}
