/*
 * Value object for a named event that holds a c_2 parameter set, an origin string and a timestamp.
 * writeToParcel writes them as fields 2 to 5 between an opening and a closing u.c_2 call, and the
 * g creator reads them back.
 */
package com.google.android.gms.measurement.a;

import android.os.Parcel;
import android.os.Parcelable;

import app.main.StringLookup;

public final class f extends com.google.android.gms.common.internal.u.a_2 {
	public final String a;
	public final c_2 b;
	public final String c;
	public final long d;

	public f(String name, c_2 params, String origin, long timestamp) {
		a = name;
		b = params;
		c = origin;
		d = timestamp;
	}

	/**
	 * Copy constructor that keeps the name, params and origin and replaces only the timestamp.
	 */
	public f(f event, long timestamp) {
		com.google.android.gms.common.internal.p.a(event);

		a = event.a;
		b = event.b;
		c = event.c;
		d = timestamp;
	}

	@Override
	public final void writeToParcel(Parcel out, int flags) {
		int beginning = com.google.android.gms.common.internal.u.c_2.a(out);

		com.google.android.gms.common.internal.u.c_2.a(out, 2, a, false);
		com.google.android.gms.common.internal.u.c_2.a(out, 3, b, flags, false);
		com.google.android.gms.common.internal.u.c_2.a(out, 4, c, false);
		com.google.android.gms.common.internal.u.c_2.a(out, 5, d);

		com.google.android.gms.common.internal.u.c_2.a(out, beginning);
	}

	@Override
	public final String toString() {
		String origin = c;
		String name = a;
		String params = String.valueOf(b);
		
		// Only the initial StringBuilder capacity depends on this sum, and the builder grows if
		// the sum is short. String.valueOf makes a null origin or name count as the 4 characters
		// of "null", which is what append writes.
		int length =
			String.valueOf(origin).length()
			+ String.valueOf(name).length()
			+ params.length()
			+ 21;
		
		return new StringBuilder(length)
			.append(StringLookup.lookup(1654))
			.append(origin)
			.append(StringLookup.lookup(1655))
			.append(name)
			.append(StringLookup.lookup(1656))
			.append(params)
			.toString()
		;
	}

	public static final Parcelable.Creator<f> CREATOR =
		new g();
}
