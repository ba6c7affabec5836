/*
 * Connects r2 to a remote service by one of two routes. a(Intent) binds through a connection
 * tracker, and b() builds a q client and calls j() on it. The volatile flag a marks an attempt in
 * progress and blocks a second attempt, while b holds the current client. Results reach r2 as f3,
 * g3, h3, i3 or j3 runnables passed to c_4.a().a, and failure paths clear a so that a new attempt
 * can start.
 */
package com.google.android.gms.measurement.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import app.main.StringLookup;

public final class e3 implements
	ServiceConnection,
	com.google.android.gms.common.internal.b_2.a_2,
	com.google.android.gms.common.internal.b_2.b_3
{
	public final r2 c_4;
	/**
	 * Set true when an attempt starts. It is cleared on failure, and by the static a(e3, boolean)
	 * that f3 calls once a connection is handled.
	 */
	private volatile boolean a;
	private volatile q b;

	public e3(r2 appService) {
		c_4 = appService;
	}

	public final void a(Intent intent) {
		c_4.f();

		Context context = c_4.e();
		c.a.a.a.c.m.a_2 connectionTracker = c.a.a.a.c.m.a_2.a();

		// Locking makes checking and setting a atomic, so two callers can't both start a bind.
		synchronized (this) {
			if (a) {
				c_4.b().B().a(
					StringLookup.lookup(5378));

				return;
			}

			c_4.b().B().a(
				StringLookup.lookup(5379));

			a = true;
			connectionTracker.a(
				context,
				intent,
				r2.a(c_4),
				129
			);
		}
	}

	/**
	 * Returns early if an attempt is already marked, or if the existing client reports true from
	 * a() or c(). Otherwise it builds a new client, passing this object as both listener
	 * arguments.
	 */
	public final void b() {
		c_4.f();

		Context context = c_4.e();
		synchronized (this) {
			if (a) {
				c_4.b().B().a(
					StringLookup.lookup(5382));

				return;
			}

			if (b != null &&
				(b.a() || b.c())
			) {
				c_4.b().B().a(
					StringLookup.lookup(5383));

				return;
			}

			b = new q(
				context,
				Looper.getMainLooper(),
				this,
				this
			);

			c_4.b().B().a(
				StringLookup.lookup(5384));

			a = true;
			b.j();
		}
	}

	/**
	 * Gets the service from b.s() and passes it, wrapped in an h3, to c_4.a().a. A
	 * DeadObjectException or IllegalStateException drops the client and clears a, so b() can try
	 * again.
	 */
	@Override
	public final void c(Bundle bundle) {
		com.google.android.gms.common.internal.p.a(StringLookup.lookup(5385));
		synchronized (this) {
			try {
				i service =
					(i) b.s();
				
				c_4.a().a(
					new h3(this, service));
			} catch (DeadObjectException | IllegalStateException ex) {
				b = null;
				a = false;
			}
		}
	}

	@Override
	public final void d(int cause) {
		// Logs the event and passes an i3 to c_4.a().a.
		com.google.android.gms.common.internal.p.a(StringLookup.lookup(5386));
		c_4.b().A().a(
			StringLookup.lookup(5387));
		
		c_4.a().a(new i3(this));
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		com.google.android.gms.common.internal.p.a(StringLookup.lookup(5388));
		// A null binder clears a and returns. A binder is accepted only when its interface
		// descriptor equals the expected string.
		synchronized (this) {
			if (service == null) {
				a = false;
				
				c_4.b().t().a(
					StringLookup.lookup(5389));

				return;
			}

			i serviceInterface = null;
			try {
				String interfaceDescriptor = service.getInterfaceDescriptor();
				if (StringLookup.lookup(5390).equals(interfaceDescriptor)) {
					if (service == null) {
						serviceInterface = null;
					} else {
						// A local object that is already an i is used directly; otherwise the
						// binder is wrapped in k.
						IInterface iface = service.queryLocalInterface(
							StringLookup.lookup(5391)
						);
						
						if (iface instanceof i) {
							serviceInterface = (i) iface;
						} else {
							serviceInterface = new k(service);
						}
					}

					c_4.b().B().a(
						StringLookup.lookup(5392));
				} else {
					c_4.b().t().a(
						StringLookup.lookup(5393),
						interfaceDescriptor);
				}
			} catch (RemoteException ex) {
				// A RemoteException while reading the descriptor is logged and leaves
				// serviceInterface null.
				c_4.b().t().a(
					StringLookup.lookup(5394));
			}

			// Without a usable interface, a is cleared and the tracker's a is called with the
			// context and r2.a(c_4). Any IllegalArgumentException from that call is ignored.
			if (serviceInterface == null) {
				a = false;
				try {
					c.a.a.a.c.m.a_2.a().a(
						c_4.e(),
						r2.a(c_4)
					);
				} catch (IllegalArgumentException ignored) {}
			} else {
				c_4.a().a(
					new f3(this, serviceInterface));
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Logs the disconnect and passes a g3 carrying the component name to c_4.a().a.
		com.google.android.gms.common.internal.p.a(StringLookup.lookup(5395));
		c_4.b().A().a(
			StringLookup.lookup(5396));

		c_4.a().a(new g3(this, name));
	}

	/**
	 * Calls d() on the client when it reports c() or a() as true, then drops the reference
	 * whatever its state.
	 */
	public final void a() {
		if (b != null && (b.c() || b.a())) {
			b.d();
		}

		b = null;
	}

	@Override
	public final void a(c.a.a.a.c.b_2 result) {
		// The result is logged only when c_4.a.v() returns a logger. Then a and b are cleared
		// under the lock and a j3 is passed to c_4.a().a.
		com.google.android.gms.common.internal.p.a(StringLookup.lookup(5380));

		r logger = c_4.a.v();
		if (logger != null) {
			logger
				.w()
				.a(StringLookup.lookup(5381), result);
		}

		synchronized (this) {
			a = false;
			b = null;
		}

		c_4.a().a(new j3(this));
	}

	/**
	 * Static setter used by f3. It always stores false and returns false, whatever value is
	 * passed.
	 */
	public static boolean a(e3 handler, boolean value) {
		handler.a = false;
		return false;
	}
}
