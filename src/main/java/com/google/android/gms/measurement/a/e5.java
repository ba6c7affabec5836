/*
 * Runnable that d5 posts. If s4.a() is true, it hands itself to a.a().a and returns; otherwise it
 * runs d5.b() only when the task was still pending.
 */
package com.google.android.gms.measurement.a;

public final class e5 implements Runnable {
	private final t1 a;
	private final d5 b;

	public e5(d5 owner, t1 components) {
		b = owner;
		a = components;
	}

	@Override
	public final void run() {
		a.c();
		boolean isMainThread = s4.a();

		if (isMainThread) {
			a
				.a()
				.a(this);

			return;
		}

		// Read before the start time is cleared, because d5.a(b, 0L) makes c() false. A task
		// cancelled through d5.a() in the meantime is skipped.
		boolean runTask = b.c();
		d5.a(b, 0L);

		if (runTask) {
			b.b();
		}
	}
}
