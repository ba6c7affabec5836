/*
 * Caches device facts. a(Context) checks once whether the package named by the lookup string is
 * installed. q() computes the time zone offset in minutes and a language-country locale tag, which
 * t() and u() return after calling o().
 */
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.main.StringLookup;

public final class f5 extends s1 {
	private long c;
	private String d;

	private Boolean e;

	public f5(v0 controller) {
		super(controller);
	}

	public final boolean a(Context context) {
		// The result is cached in e after the first call, so later calls ignore the context. e is
		// set false before the lookup, so a NameNotFoundException or a null PackageManager leaves
		// it false.
		if (e == null) {
			c();
			e = false;
			
			try {
				PackageManager pm = context.getPackageManager();
				if (pm != null) {
					pm.getPackageInfo(
						StringLookup.lookup(132),
						128);

					e = true;
				}
			} catch (PackageManager.NameNotFoundException ignored) {}
		}

		return e;
	}

	@Override
	public final boolean q() {
		Calendar calendar = Calendar.getInstance();
		// ZONE_OFFSET plus DST_OFFSET is in milliseconds. For example, UTC+5:30 with no daylight
		// saving gives 19,800,000 ms, which becomes 330 minutes; TimeUnit.convert truncates toward
		// zero.
		c = TimeUnit.MINUTES.convert(
			calendar.get(Calendar.ZONE_OFFSET) +
			calendar.get(Calendar.DST_OFFSET),
			TimeUnit.MILLISECONDS
		);

		Locale locale = Locale.getDefault();

		// Both parts are lower-cased with Locale.ENGLISH, so the device locale's case rules, such
		// as the Turkish dotted i, don't change the result.
		String locLang = locale.getLanguage().toLowerCase(Locale.ENGLISH);
		String locCountry = locale.getCountry().toLowerCase(Locale.ENGLISH);
		d = new StringBuilder(
			locLang.length() +
			locCountry.length() +
			1
		).append(locLang)
		.append(StringLookup.lookup(133))
		.append(locCountry)
		.toString();

		return false;
	}

	public final long t() {
		o();
		return c;
	}

	public final String u() {
		o();
		return d;
	}
}
