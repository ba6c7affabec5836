/*
 * Boolean preference stored under one key of d0's preferences. The first a() reads the stored
 * value, or the default, and caches it. a(boolean) writes through apply() and updates the cache.
 */
package com.google.android.gms.measurement.a;

import android.content.SharedPreferences;

public final class f0 {
	private final boolean b;
	private final String a;

	/**
	 * c marks that d has been loaded. a(boolean) sets d but not c, so a later a() still reads from
	 * preferences, which already hold the new value because apply() updates memory at once.
	 */
	private boolean c;
	private boolean d;

	private final d0 e;

	public f0(d0 owner, String key, boolean defaultValue) {
		e = owner;

		com.google.android.gms.common.internal.p.b(key);
		a = key;
		// The default is the passed value.
		b = defaultValue;
	}

	public final boolean a() {
		if (!c) {
			c = true;
			d = d0
				.a(e)
				.getBoolean(a, b);
		}

		return d;
	}

	public final void a(boolean value) {
		SharedPreferences.Editor editor = d0
			.a(e)
			.edit();
		
		editor.putBoolean(a, value);
		editor.apply();

		d = value;
	}
}
