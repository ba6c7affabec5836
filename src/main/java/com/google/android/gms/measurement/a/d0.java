/*
 * Holds persistent settings in one private SharedPreferences file, which r() opens and B()
 * returns, along with an advertising id that is cached until an expiry time. The g0, f0 and i0
 * fields each wrap one preference key with a default, and they reach the shared preferences object
 * through the static a(d0). Most methods call f() before touching state, and B() also calls o()
 * before it returns c_4. r() must run before B() or A() can see a non-null c_4.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

import app.main.StringLookup;

public final class d0 extends s1 {
	private SharedPreferences c_4;
	/**
	 * m and n cache the id and flag from the last lookup in a(String). o is the time, on the
	 * d().b() clock, until which a(String) returns them without a new lookup.
	 */
	private String m;
	private boolean n;
	private long o;

	public final g0 e;
	public final g0 f;
	public final g0 g;
	public final g0 h_2;
	public final g0 p;
	public final g0 q;
	public final f0 r;
	public final g0 s;
	public final g0 t;
	public final g0 i;
	public final g0 j;
	public final g0 k;
	public final i0 l;

	public boolean u;
	public h0 d;

	public static final Pair<String, Long> v = new Pair<>(
		StringLookup.lookup(3978),
		0L
	);

	public d0(v0 controller) {
		super(controller);
		
		e = new g0(this, StringLookup.lookup(3979), 0L);
		f = new g0(this, StringLookup.lookup(3980), 0L);
		g = new g0(this, StringLookup.lookup(3981), 0L);
		h_2 = new g0(this, StringLookup.lookup(3982), 0L);
		p = new g0(this, StringLookup.lookup(3983), 10000L);
		// The default is 30 * 60 * 1000 = 1,800,000, which is thirty minutes when read as
		// milliseconds.
		q = new g0(
			this,
			StringLookup.lookup(3984),
			30 * 60 * 1000L
		);
		r = new f0(this, StringLookup.lookup(3985), true);
		s = new g0(this, StringLookup.lookup(3986), 0L);
		t = new g0(this, StringLookup.lookup(3987), 0L);
		i = new g0(this, StringLookup.lookup(3988), 0L);
		j = new g0(this, StringLookup.lookup(3989), 0L);
		k = new g0(this, StringLookup.lookup(3990), 0L);
		l = new i0(this, StringLookup.lookup(3991), null);
	}

	/**
	 * Returns the preferences opened in r(). The value is null until r() has run.
	 */
	private final SharedPreferences B() {
		f();
		o();

		return c_4;
	}

	/**
	 * Reads c_4 directly, without f() or o(), so r() must have run first.
	 */
	public final boolean A() {
		return c_4.contains(StringLookup.lookup(3992));
	}

	public final Pair<String, Boolean> a(String appId) {
		f();

		// The cached ad id is reused until it expires.
		long currentTime = d().b();
		if (m != null && currentTime < o) {
			return new Pair<>(m, n);
		}

		// The new expiry is now plus a per-app duration from m().a(appId, h.l). It is set before
		// the lookup, so even a failed lookup is cached for that period. For example, with now =
		// 1,000 and a duration of 500, calls up to time 1,499 return the cached pair.
		o = currentTime + m().a(appId, h.l);

		// The lookup is bracketed by a(true) here and a(false) after the try block.
		c.a.a.a.a.a.a_2.a(true);
		try {
			c.a.a.a.a.a.a_2.a_3 adInfo = c.a.a.a.a.a.a_2.a(e());
			// A null result keeps the previous m and n. The lookup string below is used only when
			// m is still null.
			if (adInfo != null) {
				m = adInfo.a();
				n = adInfo.b();
			}

			if (m == null) {
				m = StringLookup.lookup(3993);
			}
		} catch (Exception ex) {
			// Any exception is logged and m is set to the same fallback string, while n keeps its
			// previous value.
			b().A().a(StringLookup.lookup(3994), ex);
			m = StringLookup.lookup(3993);
		}

		c.a.a.a.a.a.a_2.a(false);
		return new Pair<>(m, n);
	}

	/**
	 * Hashes the id from a(appId) with the digest from l4.x() and formats it as an unsigned
	 * BigInteger. Returns null when l4.x() gives no digest.
	 */
	public final String b(String appId) {
		f();

		String adId = (String) a(appId).first;

		MessageDigest digest = l4.x();
		if (digest == null) {
			return null;
		} else {
			return String.format(
				Locale.US, StringLookup.lookup(3997),
				new BigInteger(1, digest.digest(adId.getBytes())))
			;
		}
	}

	public final void c(String id) {
		f();

		SharedPreferences.Editor editor = B().edit();
		editor.putString(StringLookup.lookup(4000), id);
		// apply() updates the in-memory preferences at once and writes to disk in the background.
		// The same holds for every editor call in this class.
		editor.apply();
	}

	public final void d(String id) {
		f();

		SharedPreferences.Editor editor = B().edit();
		editor.putString(StringLookup.lookup(4002), id);
		editor.apply();
	}

	/**
	 * Opens the private preferences file. u is read as false only until the flag key has been
	 * written; this method writes it on that first run, so later runs see true.
	 */
	@Override
	public final void r() {
		c_4 = e().getSharedPreferences(
			StringLookup.lookup(4005),
			Context.MODE_PRIVATE
		);

		u = c_4.getBoolean(StringLookup.lookup(4006), false);
		if (!u) {
			SharedPreferences.Editor editor = c_4.edit();
			editor.putBoolean(StringLookup.lookup(4006), true);
			editor.apply();
		}

		// Negative values from h.m are clamped to 0 before the h0 field d is built.
		long value = Math.max(0, h.m.a().longValue());
		d = new h0(this, StringLookup.lookup(4007), value, null);
	}

	public final String t() {
		f();
		return B().getString(StringLookup.lookup(4008), null);
	}

	public final String u() {
		f();
		return B().getString(StringLookup.lookup(4009), null);
	}

	public final Boolean v() {
		f();
		// Returns null when the key is absent, so callers can tell a value that was never set from
		// false.
		if (!B().contains(StringLookup.lookup(4010))) {
			return null;
		}
		
		return B().getBoolean(StringLookup.lookup(4010), false);
	}
	
	/**
	 * Clears every preference but carries one stored boolean across the clear.
	 */
	public final void w() {
		f();
		
		b().B().a(StringLookup.lookup(4011));
		
		if (m().a(h.m0)) {
			// The value is read before clear() so it survives, and it is written back through
			// a(boolean) only if it was present.
			Boolean consent = x();
			SharedPreferences.Editor editor = B().edit();
			editor.clear();
			editor.apply();

			if (consent != null) {
				a(consent);
			}
		} else {
			// containsKey decides whether anything is restored. The restored value comes from
			// c(true), which falls back to true when its key is missing.
			boolean containsKey = B().contains(StringLookup.lookup(4012));
			boolean defaultValue = (containsKey ? c(true) : true);
			
			SharedPreferences.Editor editor = B().edit();
			editor.clear();
			editor.apply();

			if (containsKey) {
				a(defaultValue);
			}
		}
	}

	public final Boolean x() {
		f();
		
		Boolean value;
		if (B().contains(StringLookup.lookup(4013))) {
			value = B().getBoolean(StringLookup.lookup(4013), true);
		} else {
			value = null;
		}
		
		return value;
	}

	/**
	 * Returns the release that the previous call stored, then stores the current
	 * Build.VERSION.RELEASE when that is non-empty and different. So the first call returns null,
	 * and the first call after a system update returns the older release.
	 */
	public final String y() {
		f();

		String storedRelease = B().getString(StringLookup.lookup(4014), null);

		i().o();
		String release = Build.VERSION.RELEASE;
		if (!TextUtils.isEmpty(release) && !release.equals(storedRelease)) {
			SharedPreferences.Editor editor = B().edit();
			editor.putString(StringLookup.lookup(4014), release);
			editor.apply();
		}

		return storedRelease;
	}

	public final boolean z() {
		f();
		return B().getBoolean(StringLookup.lookup(4015), false);
	}
	
	public final void b(boolean enabled) {
		f();

		b().B().a(
			StringLookup.lookup(3998),
			enabled);

		SharedPreferences.Editor editor = B().edit();
		editor.putBoolean(StringLookup.lookup(3999), enabled);
		editor.apply();
	}
	
	public final boolean c(boolean defaultValue) {
		f();

		return B().getBoolean(
			StringLookup.lookup(4001),
			defaultValue
		);
	}
	
	public final void d(boolean enabled) {
		f();

		b().B().a(
			StringLookup.lookup(4003),
			enabled);

		SharedPreferences.Editor editor = B().edit();
		editor.putBoolean(StringLookup.lookup(4004), enabled);
		editor.apply();
	}
	
	/**
	 * Logs the new value, then stores it. b(boolean) and d(boolean) follow the same pattern with
	 * their own keys.
	 */
	public final void a(boolean enabled) {
		f();

		b().B().a(
			StringLookup.lookup(3995),
			enabled);

		SharedPreferences.Editor editor = B().edit();
		editor.putBoolean(StringLookup.lookup(3996), enabled);
		editor.apply();
	}

	public final boolean a(long timestamp) {
		// Returns true when timestamp minus q's stored value exceeds s's stored value. With both
		// unset, q is 1,800,000 and s is 0, so a timestamp of 1,800,001 gives true.
		return timestamp - q.a() > s.a();
	}

	/**
	 * Static accessor through which g0 and f0 reach the preferences via B().
	 */
	public static SharedPreferences a(d0 store) {
		return store.B();
	}

	@Override
	public final boolean q() {
		return true;
	}
}
