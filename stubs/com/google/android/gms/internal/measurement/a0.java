package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import lombok.SneakyThrows;

/** Stand-in for the bundled analytics library's remote-proxy base (outside code), written from its callers. */
public class a0 implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected a0(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** A new request parcel carrying the interface token. */
    protected final Parcel g() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends the call and returns the reply, after reading its exception marker. A failed transport is thrown as
     * the RemoteException it is, undeclared, since the proxies built on this class declare none.
     */
    @SneakyThrows
    protected final Parcel a(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Sends the call and checks its exception marker; there is no result. */
    protected final void b(int code, Parcel data) {
        a(code, data).recycle();
    }
}
