/*
 * Runnable that logs through r when v0's w() is absent, otherwise calls i() on it and passes it
 * the app's package name.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class n0 implements Runnable {
	private final v0 a;
	private final r b;

	public n0(m0 receiver, v0 services, r logger) {
		this.a = services;
		this.b = logger;
	}

	@Override
	public final void run()
	{
		if (a.w() == null)
		{
			b.t().a(StringLookup.lookup(5846));
		}
		else
		{
			j0 sender = a.w();
			sender.a.i();
			sender.a(sender.a.e().getPackageName());
		}
	}
}
