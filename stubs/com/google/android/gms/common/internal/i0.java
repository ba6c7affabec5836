package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.IInterface;

import binder.BinderBase;

/** Stand-in for the Play services certificate data binder (outside code), written from its callers; in-process only. */
public abstract class i0 extends BinderBase implements h0 {
    private static final String DESCRIPTOR = "com.google.android.gms.common.internal.h0";

    public i0() {
        super(DESCRIPTOR);
    }

    /** The certificate data behind the binder, or null when the binder is null or not of this process. */
    public static h0 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof h0 ? (h0) local : null;
    }
}
