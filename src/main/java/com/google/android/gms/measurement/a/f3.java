/*
 * Runnable that holds the e3 lock while it clears e3's attempt flag. It returns if C() is true,
 * and otherwise logs and passes the service to a.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class f3 implements Runnable {
	private final i a;
	private final e3 b;

	public f3(e3 owner, i service) {
		b = owner;
		a = service;
	}

	@Override
	public final void run() {
		synchronized (b) {
			e3.a(b, false);
			
			if (b.c_4.C()) {
				return;
			}

			b.c_4.b().B().a(
				StringLookup.lookup(99));

			b.c_4.a(a);
		}
	}
}
