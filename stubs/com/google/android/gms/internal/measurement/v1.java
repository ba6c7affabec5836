package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/** Stand-in for the install-referrer service binder (outside code), written from its callers. */
public final class v1 {
    static final String DESCRIPTOR = "com.google.android.gms.internal.measurement.a1";

    private v1() {
    }

    private static final class Proxy extends a0 implements a1 {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        @Override
        public Bundle b(Bundle request) {
            Parcel data = g();
            c0.a(data, request);
            Parcel reply = a(1, data);
            Bundle result = c0.a(reply, Bundle.CREATOR);
            reply.recycle();
            return result;
        }
    }

    /** The service behind the binder: the local one in this process, else a proxy. */
    public static a1 a(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof a1 ? (a1) local : new Proxy(binder);
    }
}
