package com.google.android.gms.common.util;

import android.app.Application;

/** Stand-in for the Play services process helper (outside code), written from its callers. */
public final class l {
    private l() {
    }

    /** The name of this process. */
    public static String a() {
        return Application.getProcessName();
    }
}
