/*
 * Parcelable wrapper around a Bundle that can be iterated over its keys, with the iterator built
 * by d_2(this). Typed getters read straight from the wrapped bundle, while b() and writeToParcel
 * work on a copy. The static a(c_2) returns the wrapped bundle itself.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

public final class c_2 extends com.google.android.gms.common.internal.u.a_2 implements Iterable<String> {

    public static final Parcelable.Creator<c_2> CREATOR = new e();
    private final Bundle a;

    public c_2(Bundle bundle) {
        this.a = bundle;
    }


    public final Object a(String name) {
        return a.get(name);
    }

    /**
     * Bundle.getLong gives 0 for a missing or wrong-typed key, so this never returns null.
     */
    public final Long b(String name) {
        return Long.valueOf(a.getLong(name));
    }

    /**
     * Returns null when the key is missing or does not hold a String.
     */
    public final String c(String name) {
        return a.getString(name);
    }

    /**
     * A missing or wrong-typed key gives 0.0, which autoboxes to a non-null Double.
     */
    public final Double d(String name) {
        return a.getDouble(name);
    }

    @Override
    public final Iterator<String> iterator() {
        return new d_2(this);
    }

    public final int size() {
        return a.size();
    }

    @Override
    public final String toString() {
        return a.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned when the header is opened is passed back to the closing call; the
        // copied bundle is written between them as field 2.
        int header = com.google.android.gms.common.internal.u.c_2.a(parcel);
        com.google.android.gms.common.internal.u.c_2.a(parcel, 2, b(), false);
        com.google.android.gms.common.internal.u.c_2.a(parcel, header);
    }

    public static Bundle a(c_2 params) {
        return params.a;
    }

    /**
     * A new Bundle holding the same mappings, so adding or removing keys on it leaves the wrapped
     * bundle unchanged.
     */
    public final Bundle b() {
        return new Bundle(this.a);
    }
}
