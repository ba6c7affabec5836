/*
 * Callable that calls q() on x0.a(d), then returns l().a applied to the three stored strings in
 * constructor order.
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.Callable;

public final class f1 implements Callable {
	private final String a;
	private final String b;
	private final String c;
	private final x0 d;

	public f1(x0 service, String appId, String name, String origin) {
		d = service;
		a = appId;
		b = name;
		c = origin;
	}

	@Override
	public final Object call() {
		x0.a(d).q();
		return x0
			.a(d)
			.l()
			.a(
				a,
				b,
				c);
	}
}
