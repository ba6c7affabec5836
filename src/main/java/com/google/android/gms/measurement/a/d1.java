/*
 * Runnable that calls q() on x0.a(b), then passes the stored t4 to that object's a method.
 */
package com.google.android.gms.measurement.a;

public final class d1 implements Runnable {
	private final t4 a;
	private final x0 b;

	public d1(x0 service, t4 event) {
		b = service;
		a = event;
	}

	@Override
	public final void run() {
		x0
			.a(b)
			.q();

		x0
			.a(b)
			.a(a);
	}
}
