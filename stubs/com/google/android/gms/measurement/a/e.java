package com.google.android.gms.measurement.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.b_2;

/** Stand-in for the bundled analytics library's reader of {@link c_2} (outside code), written from its writeToParcel. */
public final class e implements Parcelable.Creator<c_2> {
    @Override
    public c_2 createFromParcel(Parcel parcel) {
        int end = b_2.b(parcel);
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.a(parcel);
            if (b_2.a(header) == 2) {
                bundle = b_2.e(parcel, header);
            } else {
                b_2.l(parcel, header);
            }
        }
        b_2.c(parcel, end);
        return new c_2(bundle);
    }

    @Override
    public c_2[] newArray(int size) {
        return new c_2[size];
    }
}
