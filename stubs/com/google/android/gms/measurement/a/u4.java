package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.b_2;

/** Stand-in for the bundled analytics library's reader of {@link t4} (outside code), written from its writeToParcel. */
public final class u4 implements Parcelable.Creator<t4> {
    @Override
    public t4 createFromParcel(Parcel parcel) {
        int end = b_2.b(parcel);
        String name = null;
        String origin = null;
        i4 value = null;
        long creationTimestamp = 0;
        boolean active = false;
        String triggerName = null;
        f triggerEvent = null;
        long triggerTimeout = 0;
        f timedOutEvent = null;
        long triggerTimestamp = 0;
        f expiredEvent = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.a(parcel);
            switch (b_2.a(header)) {
                case 2:
                    name = b_2.b(parcel, header);
                    break;
                case 3:
                    origin = b_2.b(parcel, header);
                    break;
                case 4:
                    value = b_2.a(parcel, header, i4.CREATOR);
                    break;
                case 5:
                    creationTimestamp = b_2.i(parcel, header);
                    break;
                case 6:
                    active = b_2.d(parcel, header);
                    break;
                case 7:
                    triggerName = b_2.b(parcel, header);
                    break;
                case 8:
                    triggerEvent = b_2.a(parcel, header, f.CREATOR);
                    break;
                case 9:
                    triggerTimeout = b_2.i(parcel, header);
                    break;
                case 10:
                    timedOutEvent = b_2.a(parcel, header, f.CREATOR);
                    break;
                case 11:
                    triggerTimestamp = b_2.i(parcel, header);
                    break;
                case 12:
                    expiredEvent = b_2.a(parcel, header, f.CREATOR);
                    break;
                default:
                    b_2.l(parcel, header);
            }
        }
        b_2.c(parcel, end);
        return new t4(name, origin, value, creationTimestamp, active, triggerName, triggerEvent, triggerTimeout,
            timedOutEvent, triggerTimestamp, expiredEvent);
    }

    @Override
    public t4[] newArray(int size) {
        return new t4[size];
    }
}
