/*
 * Runnable that gets an i from r2.d(d), and if it is null logs and stops. Otherwise it calls d.a
 * with it, the p4, and the packet, or null in place of the packet when create is true, and then
 * calls r2.e(d).
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class d3 implements Runnable {
	private final boolean a;
	private final i4 b;
	private final p4 c;
	private final r2 d;

	public d3(r2 service, boolean create, i4 packet, p4 info) {
		d = service;
		a = create;
		b = packet;
		c = info;
	}

	@Override
	public final void run() {
		i measurementService = r2
			.d(d);

		if (measurementService == null) {
			d
				.b()
				.t()
				.a(StringLookup.lookup(4314));

			return;
		}

		d.a(
			measurementService,
			a ? null : b,
			c);

		r2.e(d);
	}
}
