package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the Play services certificate data interface (outside code), written from its callers. */
public interface h0 extends IInterface {
    c.a.a.a.d.a_2 f() throws RemoteException;

    int zzc() throws RemoteException;
}
