package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.b_2;

/** Stand-in for the bundled analytics library's reader of {@link i4} (outside code), written from its writeToParcel. */
public final class j4 implements Parcelable.Creator<i4> {
    @Override
    public i4 createFromParcel(Parcel parcel) {
        int end = b_2.b(parcel);
        int version = 0;
        String name = null;
        long time = 0;
        Long longValue = null;
        Float floatValue = null;
        String stringValue = null;
        String origin = null;
        Double doubleValue = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.a(parcel);
            switch (b_2.a(header)) {
                case 1:
                    version = b_2.h(parcel, header);
                    break;
                case 2:
                    name = b_2.b(parcel, header);
                    break;
                case 3:
                    time = b_2.i(parcel, header);
                    break;
                case 4:
                    longValue = b_2.j(parcel, header);
                    break;
                case 5:
                    floatValue = b_2.k(parcel, header);
                    break;
                case 6:
                    stringValue = b_2.b(parcel, header);
                    break;
                case 7:
                    origin = b_2.b(parcel, header);
                    break;
                case 8:
                    doubleValue = b_2.m(parcel, header);
                    break;
                default:
                    b_2.l(parcel, header);
            }
        }
        b_2.c(parcel, end);
        return new i4(version, name, time, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public i4[] newArray(int size) {
        return new i4[size];
    }
}
