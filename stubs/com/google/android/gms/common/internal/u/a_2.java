package com.google.android.gms.common.internal.u;

import android.os.Parcelable;

/** Stand-in for the Play services base of the safe parcelables (outside code), written from its subclasses. */
public abstract class a_2 implements Parcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
