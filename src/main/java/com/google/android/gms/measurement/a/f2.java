/*
 * Runnable that passes the a2 given at construction and the stored ConditionalUserProperty to the
 * static a2.a.
 */
package com.google.android.gms.measurement.a;

import com.google.android.gms.measurement.AppMeasurement;

public final class f2 implements Runnable {
	private final AppMeasurement.ConditionalUserProperty a;
	private final a2 b;

	public f2(a2 service, AppMeasurement.ConditionalUserProperty property) {
		b = service;
		a = property;
	}

	@Override
	public final void run() {
		a2.a(b, a);
	}
}
