/*
 * Base class for a delayed task. a(long) records a.d().a() as the start and posts the e5 runnable
 * to one static Handler built with the main looper. a() cancels that post, and c() reports a
 * pending run through a nonzero start time. Subclasses supply b(), which e5 calls.
 */
package com.google.android.gms.measurement.a;

import android.os.Handler;

import app.main.StringLookup;

public abstract class d5 {
	private final t1 a;
	private final Runnable b;

	private volatile long c;
	private static volatile Handler d;

	public d5(t1 components) {
		com.google.android.gms.common.internal.p.a(components);

		a = components;
		b = new e5(this, components);
	}

	/**
	 * Creates the single handler lazily with double-checked locking. d is volatile, so a handler
	 * published by one thread is seen by the others.
	 */
	private final Handler d() {
		if (d != null) {
			return d;
		} else {
			synchronized (d5.class) {
				if (d == null) {
					d = new com.google.android.gms.internal.measurement.d_2(a
						.e()
						.getMainLooper()
					);
				}

				return d;
			}
		}
	}

	public final void a(long delay) {
		// Any pending post is cancelled first, so a negative delay leaves the task cancelled.
		a();
		if (delay >= 0) {
			c = a
				.d()
				.a();
			
			if (!d().postDelayed(b, delay)) {
				a
					.b()
					.t()
					.a(StringLookup.lookup(4399), delay);
			}
		}
	}

	public abstract void b();

	public final boolean c() {
		return c != 0L;
	}

	public final void a() {
		c = 0L;
		d().removeCallbacks(b);
	}

	// Always resets the start time to zero, whatever value is passed.
	public static long a(d5 task, long value) {
		task.c = 0L;
		return 0L;
	}
}
