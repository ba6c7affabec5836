/*
 * Parcelable record of eleven fields: name, origin, an i4 value, creation timestamp, active flag,
 * trigger name, three f events and two further long times. It is built from arguments or copied
 * from another instance. writeToParcel writes the fields under ids 2 through 12, and the CREATOR
 * u4 rebuilds instances from parcels.
 */
package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;

public final class t4 extends com.google.android.gms.common.internal.u.a_2 {
    public static final Parcelable.Creator<t4> CREATOR = new u4();
    public boolean e;
    public long d;
    /**
     * Expired event; written last, under id 12, although it is declared among the first fields.
     */
    public f Q0;
    public String a;
    public String b;
    public f i;
    public f g;
    public String f;
    public long h;
    public long j;
    public i4 c;

    /**
     * Shallow copy: the i4 and f references are shared with other rather than duplicated, so a
     * change to one of those objects shows through both instances.
     */
    public t4(t4 other) {
        com.google.android.gms.common.internal.p.a(other);
        this.a = other.a;
        this.b = other.b;
        this.c = other.c;
        this.d = other.d;
        this.e = other.e;
        this.f = other.f;
        this.g = other.g;
        this.h = other.h;
        this.i = other.i;
        this.j = other.j;
        this.Q0 = other.Q0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header from c_2.a(parcel) must be handed to the closing c_2.a(parcel, header) after
        // every field is written. The numbers 2 to 12 key each field on the reading side, so
        // renumbering a field changes the parcel format.
        int header = com.google.android.gms.common.internal.u.c_2.a(parcel);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 2, this.a, false);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 3, this.b, false);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 4, this.c, flags, false);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 5, this.d);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 6, this.e);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 7, this.f, false);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 8, this.g, flags, false);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 9, this.h);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 10, this.i, flags, false);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 11, this.j);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 12, this.Q0, flags, false);
        com.google.android.gms.common.internal.u.c_2.a(parcel, header);
    }

    /**
     * Stores each argument unchanged, with no checks on the strings or objects.
     */
    public t4(String name, String origin, i4 value, long creationTimestamp, boolean active, String triggerName, f triggerEvent, long triggerTimeout, f timedOutEvent, long triggerTimestamp, f expiredEvent) {
        this.a = name;
        this.b = origin;
        this.c = value;
        this.d = creationTimestamp;
        this.e = active;
        this.f = triggerName;
        this.g = triggerEvent;
        this.h = triggerTimeout;
        this.i = timedOutEvent;
        this.j = triggerTimestamp;
        this.Q0 = expiredEvent;
    }
}
