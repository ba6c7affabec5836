package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the Play services manifest reader (outside code), written from its callers. */
public final class n0 {
    private n0() {
    }

    /** The Play services version the app declares in its manifest meta-data, 0 when it declares none. */
    public static int b(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData == null ? 0 : metaData.getInt("com.google.android.gms.version");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
