package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.b_2;

/** Stand-in for the bundled analytics library's reader of {@link f} (outside code), written from its writeToParcel. */
public final class g implements Parcelable.Creator<f> {
    @Override
    public f createFromParcel(Parcel parcel) {
        int end = b_2.b(parcel);
        String name = null;
        c_2 params = null;
        String origin = null;
        long timestamp = 0;
        while (parcel.dataPosition() < end) {
            int header = b_2.a(parcel);
            switch (b_2.a(header)) {
                case 2:
                    name = b_2.b(parcel, header);
                    break;
                case 3:
                    params = b_2.a(parcel, header, c_2.CREATOR);
                    break;
                case 4:
                    origin = b_2.b(parcel, header);
                    break;
                case 5:
                    timestamp = b_2.i(parcel, header);
                    break;
                default:
                    b_2.l(parcel, header);
            }
        }
        b_2.c(parcel, end);
        return new f(name, params, origin, timestamp);
    }

    @Override
    public f[] newArray(int size) {
        return new f[size];
    }
}
