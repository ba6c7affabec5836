/*
 * Callable that chooses a source by b.i().i(a.a): b4.a(b, a) when true, otherwise b.l().b(a.a). A
 * null result is logged and returned as null; otherwise the result's a() value is returned.
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.Callable;

import app.main.StringLookup;

public final class f4 implements Callable {
	private final p4 a;
	private final b4 b;

	public f4(b4 service, p4 info) {
		b = service;
		a = info;
	}

	@Override
	public final Object call() {
		o4 userProperty;

		if (b.i().i(a.a)) {
			userProperty = b4.a(b, a);
		} else {
			userProperty = b.l().b(a.a);
		}

		if (userProperty == null) {
			b.b().w().a(StringLookup.lookup(110));
			return null;
		}

		return userProperty.a();
	}
}
