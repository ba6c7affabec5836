package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.u.c_2;

/** Stand-in for the Play services safe-parcel writer under its plain name (outside code): the same format as {@link c_2}. */
public final class SafeParcelWriter {
    private SafeParcelWriter() {
    }

    public static int beginObjectHeader(Parcel parcel) {
        return c_2.a(parcel);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        c_2.a(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        c_2.a(parcel, id, value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        c_2.a(parcel, id, value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        c_2.a(parcel, id, value, writeNull);
    }

    private static boolean header(Parcel parcel, int id, Object value, int size, boolean writeNull) {
        if (value == null && !writeNull) {
            return false;
        }
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(value == null ? 0 : size);
        return value != null;
    }

    public static void writeLongObject(Parcel parcel, int id, Long value, boolean writeNull) {
        if (header(parcel, id, value, 8, writeNull)) {
            parcel.writeLong(value);
        }
    }

    public static void writeFloatObject(Parcel parcel, int id, Float value, boolean writeNull) {
        if (header(parcel, id, value, 4, writeNull)) {
            parcel.writeFloat(value);
        }
    }

    public static void writeDoubleObject(Parcel parcel, int id, Double value, boolean writeNull) {
        if (header(parcel, id, value, 8, writeNull)) {
            parcel.writeDouble(value);
        }
    }
}
