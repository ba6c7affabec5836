/*
 * Runnable that captures nine arguments at construction and, when run, forwards them unchanged and
 * in the same order to the static a2.a. flagOne to flagThree arrive as e, f and g.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;

public final class d2 implements Runnable {
	private final boolean e;
	private final boolean f;
	private final boolean g;
	private final String a;
	private final String b;
	private final long c;
	private final Bundle d;
	private final String h;
	private final a2 i;

	public d2(a2 service, String name, String origin, long timestamp, Bundle params, boolean flagOne, boolean flagTwo, boolean flagThree, String appId) {
		i = service;
		a = name;
		b = origin;
		c = timestamp;
		d = params;
		e = flagOne;
		f = flagTwo;
		g = flagThree;
		h = appId;
	}

	@Override
	public final void run() {
		a2.a(
			i,
			a,
			b,
			c,
			d,
			e,
			f,
			g,
			h
		);
	}
}
