/*
 * Runnable that passes the stored name, origin, value and timestamp to the instance method a of
 * a2.
 */
package com.google.android.gms.measurement.a;

public final class e2 implements Runnable {
	private final String a;
	private final String b;
	private final Object c;
	private final long d;
	private final a2 e;

	public e2(a2 service, String name, String origin, Object value, long timestamp) {
		e = service;
		a = name;
		b = origin;
		c = value;
		d = timestamp;
	}

	@Override
	public final void run() {
		e.a(
			a,
			b,
			c,
			d);
	}
}
