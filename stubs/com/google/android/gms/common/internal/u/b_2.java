package com.google.android.gms.common.internal.u;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play services safe-parcel reader (outside code), written from its callers. It reads what
 * {@link c_2} writes: an object header (id 20293, size) and per field a header int (id in the low 16 bits,
 * size in the high 16 bits, or 0xFFFF there and the size in the next int).
 */
public final class b_2 {
    private b_2() {
    }

    /** Thrown when a parcel does not hold what the reader expects. */
    public static class a_2 extends RuntimeException {
        public a_2(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    /** Reads a field header. */
    public static int a(Parcel parcel) {
        return parcel.readInt();
    }

    /** The field id of a header. */
    public static int a(int header) {
        return header & 0xFFFF;
    }

    private static int size(Parcel parcel, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >> 16) & 0xFFFF : parcel.readInt();
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int b(Parcel parcel) {
        int header = a(parcel);
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (a(header) != 20293) {
            throw new a_2("Expected object header. Got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        if (end < start || end > parcel.dataSize()) {
            throw new a_2("Size read is invalid start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /** Throws when the reader did not stop exactly at the end of the object. */
    public static void c(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new a_2("Overread allowed size end=" + end, parcel);
        }
    }

    /** Skips a field. */
    public static void l(Parcel parcel, int header) {
        parcel.setDataPosition(parcel.dataPosition() + size(parcel, header));
    }

    private static void expect(Parcel parcel, int header, int expected) {
        int size = size(parcel, header);
        if (size != expected) {
            throw new a_2("Expected size " + expected + " got " + size, parcel);
        }
    }

    public static boolean d(Parcel parcel, int header) {
        expect(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static int h(Parcel parcel, int header) {
        expect(parcel, header, 4);
        return parcel.readInt();
    }

    public static long i(Parcel parcel, int header) {
        expect(parcel, header, 8);
        return parcel.readLong();
    }

    public static String b(Parcel parcel, int header) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static IBinder g(Parcel parcel, int header) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T a(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    /** A nullable Long, Float or Double field: size 0 means null. */
    private static boolean present(Parcel parcel, int header, int expected) {
        int size = size(parcel, header);
        if (size == 0) {
            return false;
        }
        if (size != expected) {
            throw new a_2("Expected size " + expected + " got " + size, parcel);
        }
        return true;
    }

    public static Long j(Parcel parcel, int header) {
        return present(parcel, header, 8) ? parcel.readLong() : null;
    }

    public static Float k(Parcel parcel, int header) {
        return present(parcel, header, 4) ? parcel.readFloat() : null;
    }

    public static Double m(Parcel parcel, int header) {
        return present(parcel, header, 8) ? parcel.readDouble() : null;
    }

    public static Bundle e(Parcel parcel, int header) {
        int size = size(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }
}
