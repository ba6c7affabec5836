/*
 * Callable that calls q() on x0.a(d), then returns l().b applied to the p4's a field and the
 * stored strings b and c.
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.Callable;

public final class g1 implements Callable {
	private final p4 a;
	private final String b;
	private final String c;
	private final x0 d;

	public g1(x0 service, p4 event, String appId, String origin) {
		d = service;
		a = event;
		b = appId;
		c = origin;
	}

	@Override
	public final Object call() {
		x0.a(d).q();
		return x0
			.a(d)
			.l()
			.b(
				a.a,
				b,
				c);
	}
}
