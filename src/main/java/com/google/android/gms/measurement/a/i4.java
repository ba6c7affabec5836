/*
 * Holds a named, timestamped value that is a Long, a Double or a String, and writes it into a
 * Parcel through SafeParcelWriter under numbered field slots. The Object constructor sets the
 * version to 2 and stores the value in at most one of d, g and e. The k4 constructor feeds that
 * same path. The eight-argument constructor takes every field directly and turns a version-1 Float
 * into the Double field. b() reads the value back, checking Long first, then Double, then String.
 */
package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.a_2;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.main.StringLookup;

public final class i4 extends a_2 {
    public static final Parcelable.Creator<i4> CREATOR = new j4();

    /**
     * Format version written to slot 1: 2 for objects built through the Object constructor,
     * otherwise whatever the eight-argument constructor was given.
     */
    private final int a;

    public final String b;

    public final String f;

    public final long c;

    private final Long d;
    private final Double g;
    private final String e;

    public i4(k4 property) {
        this(property.c, property.d, property.e, property.b);
    }

    /**
     * Returns the first non-null typed field in the order d, g, e. Only the eight-argument
     * constructor can set more than one of them, and in that case the Long wins.
     */
    public final Object b() {
        Long l = this.d;
        if (l != null) {
            return l;
        }
        Double dbl = this.g;
        if (dbl != null) {
            return dbl;
        }
        String str = this.e;
        if (str != null) {
            return str;
        }
        return null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go out in slot order 1 to 8 between beginObjectHeader and finishObjectHeader.
        // Every object write passes false for writing nulls, so a null field simply leaves its
        // slot out of the parcel.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        int version = this.a;
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.writeString(parcel, 2, this.b, false);
        SafeParcelWriter.writeLong(parcel, 3, this.c);
        SafeParcelWriter.writeLongObject(parcel, 4, this.d, false);
        // slot 5 (float) is always written empty; doubles go to slot 8
        SafeParcelWriter.writeFloatObject(parcel, 5, (Float) null, false);
        SafeParcelWriter.writeString(parcel, 6, this.e, false);
        SafeParcelWriter.writeString(parcel, 7, this.f, false);
        SafeParcelWriter.writeDoubleObject(parcel, 8, this.g, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public i4(String str, long time, Object obj, String str2) {
        com.google.android.gms.common.internal.p.b(str);
        this.a = 2;
        this.b = str;
        this.c = time;
        this.f = str2;
        // A null value leaves all three typed fields null, so b() returns null.
        if (obj == null) {
            this.d = null;
            this.g = null;
            this.e = null;
            return;
        }
        if (obj instanceof Long) {
            this.d = (Long) obj;
            this.g = null;
            this.e = null;
        } else if (obj instanceof String) {
            this.d = null;
            this.g = null;
            this.e = (String) obj;
        } else {
            // Any other type is rejected instead of converted; an Integer 5, for example, throws
            // IllegalArgumentException.
            if (!(obj instanceof Double)) {
                throw new IllegalArgumentException(StringLookup.get(5165));
            }
            this.d = null;
            this.g = (Double) obj;
            this.e = null;
        }
    }

    public i4(int version, String str, long time, Long l, Float floatValue, String str2, String str3, Double doubleValue) {
        this.a = version;
        this.b = str;
        this.c = time;
        this.d = l;
        // Every version other than 1, including the 2 written by the Object constructor, takes
        // doubleValue and ignores floatValue.
        if (version != 1) {
            this.g = doubleValue;
        } else {
            // version 1 stored decimal values as floats
            this.g = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        }
        this.e = str2;
        this.f = str3;
    }
}
