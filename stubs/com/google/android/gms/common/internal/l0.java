package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for the Play services certificate check binder (outside code), written from its callers; in-process only. */
public final class l0 {
    private l0() {
    }

    /** The certificate check behind the binder, or null when the binder is null or not of this process. */
    public static k0 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.k0");
        return local instanceof k0 ? (k0) local : null;
    }
}
