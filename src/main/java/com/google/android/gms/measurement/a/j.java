/*
 * Receives incoming transactions on the service side. a() switches on the transaction code, reads
 * the arguments in the same order the k proxy writes them and calls the matching abstract method
 * of interface i. It then writes a no-exception marker and any result to the reply parcel. Typed
 * objects are read through c0.a with the CREATOR of f, i4, p4 or t4; booleans are read through the
 * one-argument c0.a. Codes 3 and 8, like any code outside 1 to 18, are not handled and return
 * false.
 */
package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import app.main.StringLookup;

public abstract class j extends com.google.android.gms.internal.measurement.b0 implements i {
    public j() {
        super(StringLookup.get(2076));
    }

    @Override
    public final boolean a(int code, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        switch (code) {
            case 1:
                a(com.google.android.gms.internal.measurement.c0.a(parcel, f.CREATOR), com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                // writeNoException comes before any result, so the reading side finds the
                // exception header first and then the payload.
                parcel2.writeNoException();
                return true;
            case 2:
                a(com.google.android.gms.internal.measurement.c0.a(parcel, i4.CREATOR), com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                parcel2.writeNoException();
                return true;
            // Codes 3 and 8 have no handler; they fall through with default and return false, the
            // same as unknown codes.
            case 3:
            case 8:
            default:
                return false;
            case 4:
                b(com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                parcel2.writeNoException();
                return true;
            case 5:
                a(com.google.android.gms.internal.measurement.c0.a(parcel, f.CREATOR), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            case 6:
                c(com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                parcel2.writeNoException();
                return true;
            case 7:
                // The p4 object is read first and the boolean second, which is the reverse of
                // codes 14 and 15.
                List userProperties = a(com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR), com.google.android.gms.internal.measurement.c0.a(parcel));
                parcel2.writeNoException();
                // Written as a typed list so that k can rebuild it with
                // createTypedArrayList(i4.CREATOR).
                parcel2.writeTypedList(userProperties);
                return true;
            case 9:
                // Reads an f and then a string; the returned array goes out with writeByteArray,
                // which k reads back with createByteArray.
                byte[] bytes = a(com.google.android.gms.internal.measurement.c0.a(parcel, f.CREATOR), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeByteArray(bytes);
                return true;
            case 10:
                // Reads a long first and then three strings, the same order k uses for code 10.
                a(parcel.readLong(), parcel.readString(), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return true;
            case 11:
                String result = d(com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                parcel2.writeNoException();
                parcel2.writeString(result);
                return true;
            case 12:
                a(com.google.android.gms.internal.measurement.c0.a(parcel, t4.CREATOR), com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                parcel2.writeNoException();
                return true;
            case 13:
                a(com.google.android.gms.internal.measurement.c0.a(parcel, t4.CREATOR));
                parcel2.writeNoException();
                return true;
            case 14:
                // Reads two strings, a boolean and then a p4 object.
                List<i4> queryUserProperties = a(parcel.readString(), parcel.readString(), com.google.android.gms.internal.measurement.c0.a(parcel), com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                parcel2.writeNoException();
                parcel2.writeTypedList(queryUserProperties);
                return true;
            case 15:
                // Reads three strings followed by a boolean, with no p4 object.
                List<i4> queryUserPropertiesByName = a(parcel.readString(), parcel.readString(), parcel.readString(), com.google.android.gms.internal.measurement.c0.a(parcel));
                parcel2.writeNoException();
                parcel2.writeTypedList(queryUserPropertiesByName);
                return true;
            case 16:
                // Codes 16 and 17 return t4 lists instead of i4 lists. They differ only in whether
                // the third argument is a p4 object or a third string.
                List<t4> queryConditionalProperties = a(parcel.readString(), parcel.readString(), com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                parcel2.writeNoException();
                parcel2.writeTypedList(queryConditionalProperties);
                return true;
            case 17:
                List<t4> queryConditionalPropertiesForApp = a(parcel.readString(), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                parcel2.writeTypedList(queryConditionalPropertiesForApp);
                return true;
            case 18:
                // Code 18 takes a single p4 object and writes no result beyond the no-exception
                // marker.
                a(com.google.android.gms.internal.measurement.c0.a(parcel, p4.CREATOR));
                parcel2.writeNoException();
                return true;
        }
    }
}
