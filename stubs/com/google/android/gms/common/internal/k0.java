package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.Parcelable;
import android.os.RemoteException;

/** Stand-in for the Play services certificate check interface (outside code), written from its callers. */
public interface k0 extends IInterface {
    boolean a(Parcelable request, c.a.a.a.d.a_2 packageManager) throws RemoteException;
}
