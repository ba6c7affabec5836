/*
 * Client-side proxy for interface i over an IBinder. Each method takes a Parcel from g(), writes
 * its arguments in a fixed order and sends it under a transaction code that j switches on. Methods
 * with no result go through b(code, data). Methods that return something go through a(code, data),
 * read the reply and then recycle it. Codes and argument order must match the reading side in j
 * exactly, because Parcel fields carry no names.
 */
package com.google.android.gms.measurement.a;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import app.main.StringLookup;

public final class k extends com.google.android.gms.internal.measurement.a0 implements i {
    public k(IBinder iBinder) {
        super(iBinder, StringLookup.get(1969));
    }

    @Override
    public final void a(f eventParcel, p4 config) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, eventParcel);
        com.google.android.gms.internal.measurement.c0.a(data, config);
        // Code 1 sends the f and then the p4; j reads them in that order.
        b(1, data);
    }

    @Override
    public final void b(p4 config) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, config);
        // Codes 4 and 6 send the same single p4 and differ only in which method j calls.
        b(4, data);
    }

    @Override
    public final void c(p4 config) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, config);
        b(6, data);
    }

    @Override
    public final String d(p4 config) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, config);
        // The reply's single string is read before recycle, because a recycled Parcel must not be
        // read again.
        Parcel reply = a(11, data);
        String readString = reply.readString();
        reply.recycle();
        return readString;
    }

    @Override
    public final void a(i4 attribute, p4 config) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, attribute);
        com.google.android.gms.internal.measurement.c0.a(data, config);
        // Code 2 sends an i4 and then a p4.
        b(2, data);
    }

    @Override
    public final void a(f eventParcel, String str, String str2) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, eventParcel);
        data.writeString(str);
        data.writeString(str2);
        // Code 5 sends the f first and then the two strings.
        b(5, data);
    }

    @Override
    public final void a(long time, String str, String str2, String str3) {
        Parcel data = g();
        data.writeLong(time);
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        // Code 10 sends a long and then three strings, which is the order j reads them for that
        // code.
        b(10, data);
    }

    @Override
    public final void a(t4 property, p4 config) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, property);
        com.google.android.gms.internal.measurement.c0.a(data, config);
        b(12, data);
    }

    @Override
    public final void a(t4 property) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, property);
        b(13, data);
    }

    @Override
    public final List<i4> a(String str, String str2, boolean z, p4 config) {
        Parcel data = g();
        data.writeString(str);
        data.writeString(str2);
        // The boolean is written with c0 so that j can read it back with the one-argument c0.a.
        com.google.android.gms.internal.measurement.c0.a(data, z);
        com.google.android.gms.internal.measurement.c0.a(data, config);
        Parcel reply = a(14, data);
        // The reply holds a typed list written by j, rebuilt here into i4 objects through
        // i4.CREATOR.
        ArrayList createTypedArrayList = reply.createTypedArrayList(i4.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List<i4> a(String str, String str2, String str3, boolean z) {
        Parcel data = g();
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        com.google.android.gms.internal.measurement.c0.a(data, z);
        // Code 15 sends three strings and a boolean with no p4, unlike code 14.
        Parcel reply = a(15, data);
        ArrayList createTypedArrayList = reply.createTypedArrayList(i4.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List<t4> a(String str, String str2, p4 config) {
        Parcel data = g();
        data.writeString(str);
        data.writeString(str2);
        com.google.android.gms.internal.measurement.c0.a(data, config);
        Parcel reply = a(16, data);
        // Codes 16 and 17 rebuild t4 objects through t4.CREATOR instead of i4.
        ArrayList createTypedArrayList = reply.createTypedArrayList(t4.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List<t4> a(String str, String str2, String str3) {
        Parcel data = g();
        data.writeString(str);
        data.writeString(str2);
        data.writeString(str3);
        Parcel reply = a(17, data);
        ArrayList createTypedArrayList = reply.createTypedArrayList(t4.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List<i4> a(p4 config, boolean z) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, config);
        com.google.android.gms.internal.measurement.c0.a(data, z);
        // Code 7 writes the p4 before the boolean, the reverse of codes 14 and 15; j reads it in
        // this same order.
        Parcel reply = a(7, data);
        ArrayList createTypedArrayList = reply.createTypedArrayList(i4.CREATOR);
        reply.recycle();
        return createTypedArrayList;
    }

    @Override
    public final byte[] a(f eventParcel, String str) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, eventParcel);
        data.writeString(str);
        Parcel reply = a(9, data);
        // createByteArray reads what j wrote with writeByteArray, so a null array written there
        // comes back as null.
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final void a(p4 config) {
        Parcel data = g();
        com.google.android.gms.internal.measurement.c0.a(data, config);
        // Code 18 sends only the p4 and reads no reply.
        b(18, data);
    }
}
