/*
 * Long preference stored under one key of d0's preferences and cached after the first a(). a(long)
 * writes through apply() and updates the cached value.
 */
package com.google.android.gms.measurement.a;

import android.content.SharedPreferences;

public final class g0 {
	private final long b;
	private final String a;

	/**
	 * a(long) sets d but not c, so an a() before any load still reads preferences, which already
	 * show the written value.
	 */
	private boolean c;
	private long d;

	private final d0 e;

	public g0(d0 owner, String key, long defaultValue) {
		e = owner;

		com.google.android.gms.common.internal.p.b(key);
		a = key;
		b = defaultValue;
	}

	public final long a() {
		if (!c) {
			c = true;
			d = d0
				.a(e)
				.getLong(a, b);
		}

		return d;
	}

	public final void a(long value) {
		SharedPreferences.Editor editor = d0
			.a(e)
			.edit();

		editor.putLong(a, value);
		editor.apply();

		d = value;
	}
}
