package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.b_2;

/** Stand-in for the bundled analytics library's reader of {@link p4} (outside code), written from its writeToParcel. */
public final class q4 implements Parcelable.Creator<p4> {
    @Override
    public p4 createFromParcel(Parcel parcel) {
        int end = b_2.b(parcel);
        String packageName = null;
        String origin = null;
        String name = null;
        String value = null;
        long expiredTimestamp = 0;
        long triggerTimestamp = 0;
        String triggerEvent = null;
        boolean active = false;
        boolean cleared = false;
        long creationTimestamp = 0;
        String timeoutName = null;
        long timeToLive = 0;
        long lastEventTimestamp = 0;
        int triggerCount = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        String expiredEvent = null;
        while (parcel.dataPosition() < end) {
            int header = b_2.a(parcel);
            switch (b_2.a(header)) {
                case 2:
                    packageName = b_2.b(parcel, header);
                    break;
                case 3:
                    origin = b_2.b(parcel, header);
                    break;
                case 4:
                    name = b_2.b(parcel, header);
                    break;
                case 5:
                    value = b_2.b(parcel, header);
                    break;
                case 6:
                    expiredTimestamp = b_2.i(parcel, header);
                    break;
                case 7:
                    triggerTimestamp = b_2.i(parcel, header);
                    break;
                case 8:
                    triggerEvent = b_2.b(parcel, header);
                    break;
                case 9:
                    active = b_2.d(parcel, header);
                    break;
                case 10:
                    cleared = b_2.d(parcel, header);
                    break;
                case 11:
                    creationTimestamp = b_2.i(parcel, header);
                    break;
                case 12:
                    timeoutName = b_2.b(parcel, header);
                    break;
                case 13:
                    timeToLive = b_2.i(parcel, header);
                    break;
                case 14:
                    lastEventTimestamp = b_2.i(parcel, header);
                    break;
                case 15:
                    triggerCount = b_2.h(parcel, header);
                    break;
                case 16:
                    firstFlag = b_2.d(parcel, header);
                    break;
                case 17:
                    secondFlag = b_2.d(parcel, header);
                    break;
                case 18:
                    thirdFlag = b_2.d(parcel, header);
                    break;
                case 19:
                    expiredEvent = b_2.b(parcel, header);
                    break;
                default:
                    b_2.l(parcel, header);
            }
        }
        b_2.c(parcel, end);
        return new p4(packageName, origin, name, value, expiredTimestamp, triggerTimestamp, triggerEvent, active,
            cleared, creationTimestamp, timeoutName, timeToLive, lastEventTimestamp, triggerCount, firstFlag,
            secondFlag, thirdFlag, expiredEvent);
    }

    @Override
    public p4[] newArray(int size) {
        return new p4[size];
    }
}
