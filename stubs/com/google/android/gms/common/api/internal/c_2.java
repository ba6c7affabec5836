package com.google.android.gms.common.api.internal;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.t;

/**
 * Stand-in for the Play services app-id holder (outside code), written from its callers: a(Context) reads the
 * app id from the app's string resource of the integration name, a() hands it out.
 */
public final class c_2 {
    private static final Object LOCK = new Object();
    private static String appId;
    private static boolean read;

    private c_2() {
    }

    public static Status a(Context context) {
        synchronized (LOCK) {
            appId = new t(context).a("measurement_app_id");
            read = true;
            if (TextUtils.isEmpty(appId)) {
                return new Status(10, "No app id in the string resources");
            }
            return new Status(0, null);
        }
    }

    /** The app id; throws IllegalStateException before a(Context) ran. */
    public static String a() {
        synchronized (LOCK) {
            if (!read) {
                throw new IllegalStateException("a(Context) must be called first");
            }
            return appId;
        }
    }

    /** Whether measurement is switched off by the services; this stand-in offers no such switch. */
    public static boolean b() {
        return false;
    }
}
