/*
 * Manages the connection to a bound service i and the work that needs it. Each request builds
 * request info, may store data locally through t(), and wraps the rest in a task. a(Runnable) runs
 * the task at once when d is set; otherwise it queues the task in h_2 and calls D(). D() decides
 * once whether the service is usable, caches the answer in e and binds through c_4. When a(i)
 * records the service, H() runs and K() drains the queue in order; losing the connection clears d
 * and calls D() again. Public methods first check that they run on worker thread c and that the
 * component is initialized.
 */
package com.google.android.gms.measurement.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.main.StringLookup;

public final class r2 extends q3 {
   public static final String b = null;
   public static final String j = null;
   public static final String k = null;
   public static final String l = null;
   /**
    * Tasks waiting for a connection; K() runs them in insertion order, and a(Runnable) caps them
    * at 1000.
    */
   private final List<Runnable> h_2 = new ArrayList();
   private final e3 c_4;
   /**
    * Cached decision from D(): null until first made. Volatile, so G() sees the latest value from
    * any thread.
    */
   private volatile Boolean e;
   private final d5 f_2;
   private final d5 i;
   private final w3 g;
   /**
    * The bound service; a non-null value is what C() reports as connected.
    */
   private i d;

   static {
      StringLookup.init(r2.class, 17);
   }

   public r2(v0 controller) {
      super(controller);
      this.g = new w3(controller.d());
      this.c_4 = new e3(this);
      this.f_2 = new t2(this, controller);
      this.i = new x2(this, controller);
   }

   @Override
   public final boolean y() {
      return false;
   }

   /**
    * Disconnects: calls c_4.a(), unbinds c_4 from the context, then clears d so C() returns false.
    * d is cleared even when unbinding throws.
    */
   public final void B() {
      this.f();
      this.w();
      this.c_4.a();

      try {
         c.a.a.a.c.m.a_2.a().a(this.e(), this.c_4);
      } catch (IllegalStateException | IllegalArgumentException ignored) {
         // Unbinding failures are ignored.
      }

      this.d = null;
   }

   public final boolean C() {
      this.f();
      this.w();
      return null != this.d;
   }

   /**
    * Does nothing while connected. Otherwise it fills e on the first call, then either binds
    * through c_4.b() or, when e is false and m().s() is false, binds c_4 to a service in this
    * package found by class name.
    */
   public final void D() {
      this.f();
      this.w();
      if (!this.C()) {
         // Decide once whether the remote service can be used.
         if (null == this.e) {
            this.f();
            this.w();
            // Only a stored true skips the check; a stored false or null runs it again.
            Boolean storedAvailability = this.l().v();
            boolean available;
            if (null != storedAvailability && storedAvailability) {
               available = true;
            } else {
               this.c();
               boolean persist;
               // When q().F() is 1, the service counts as available and that result is persisted
               // without checking.
               if (this.q().F() != 1) {
                  this.b().B().a(StringLookup.getString(5574));
                  l4 clientInfo = this.k();
                  // Status maps to (available, persist): 0 gives true/true, 1 gives false/true, 3
                  // and 9 give false/false, 18 gives true/true, and any other code gives
                  // false/false and is logged with the code.
                  int status = availability.AvailabilityChecker.getInstance().check(clientInfo.e(), 12451000);
                  switch(status) {
                  case 0:
                     this.b().B().a(StringLookup.getString(5581));
                     available = true;
                     persist = true;
                     break;
                  case 1:
                     this.b().B().a(StringLookup.getString(5580));
                     available = false;
                     persist = true;
                     break;
                  case 2:
                     this.b().A().a(StringLookup.getString(5579));
                     // For status 2, a k().v() below 14500 is persisted as unavailable; for
                     // example, 14000 gives false/true. Otherwise the stored flag decides, with
                     // null counted as available, and nothing is persisted.
                     if (this.k().v() < 14500) {
                        available = false;
                        persist = true;
                     } else {
                        Boolean enabled = this.l().v();
                        available = null == enabled || enabled;
                        persist = false;
                     }
                     break;
                  case 3:
                     this.b().w().a(StringLookup.getString(5578));
                     available = false;
                     persist = false;
                     break;
                  case 9:
                     this.b().w().a(StringLookup.getString(5577));
                     available = false;
                     persist = false;
                     break;
                  case 18:
                     this.b().w().a(StringLookup.getString(5576));
                     available = true;
                     persist = true;
                     break;
                  default:
                     t warnLogger = this.b().w();
                     Integer boxedStatus = status;
                     warnLogger.a(StringLookup.getString(5575), boxedStatus);
                     available = false;
                     persist = false;
                     break;
                  }
               } else {
                  available = true;
                  persist = true;
               }

               // When the result is unavailable and m().s() is true, the false result is logged
               // and not written to storage.
               if (!available && this.m().s()) {
                  this.b().t().a(StringLookup.getString(5582));
                  persist = false;
               }

               if (persist) {
                  this.l().b(available);
               }
            }

            this.e = available;
         }

         // When e is false and m().s() is true, nothing is bound.
         if (this.e) {
            this.c_4.b();
         } else if (!this.m().s()) {
            this.c();
            PackageManager packageManager = this.e().getPackageManager();
            String serviceClassName = StringLookup.getString(5583);
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY; the fallback is bound only when the
            // class resolves to at least one service.
            List<ResolveInfo> services = packageManager.queryIntentServices((new Intent()).setClassName(this.e(), serviceClassName), 65536);
            if (services != null && services.size() > 0) {
               Intent intent = new Intent(StringLookup.getString(5584));
               Context context = this.e();
               this.c();
               intent.setComponent(new ComponentName(context, serviceClassName));
               this.c_4.a(intent);
            } else {
               this.b().t().a(StringLookup.getString(5585));
            }
         }
      }
   }

   /**
    * Builds request info that includes the session tag, then queues a v2; it runs at once if
    * already connected.
    */
   public final void E() {
      this.f();
      this.w();
      p4 requestInfo = this.a(true);
      this.a(new v2(this, requestInfo));
   }

   /**
    * Same path as E(), but the queued task is a y2.
    */
   public final void F() {
      this.f();
      this.w();
      p4 requestInfo = this.a(true);
      this.a(new y2(this, requestInfo));
   }

   public final Boolean G() {
      return this.e;
   }

   // Replays stored parcels in batches of up to 100, then the given one.
   public final void a(i service, com.google.android.gms.common.internal.u.a_2 parcel, p4 requestInfo) {
      // Must run on thread c after initialization, and it also passes the controller's i() check
      // through g().
      this.f();
      this.g();
      this.w();
      boolean safeToRun = this.J();
      int attempt = 0;

      int batchSize;
      // Each round reads up to 100 stored items. The loop stops when a round returns fewer than
      // 100, or after 1001 rounds. The given parcel joins only a short round, so it is sent at
      // most once and last. For example, 250 stored items give rounds of 100, 100, then 50 plus
      // the parcel. A null read counts as 0, so the parcel goes alone. If every one of 1001 rounds
      // is full, the parcel is never sent.
      for(batchSize = 100; attempt < 1001 && batchSize == 100; ++attempt) {
         ArrayList<com.google.android.gms.common.internal.u.a_2> batch = new ArrayList<>();
         List<com.google.android.gms.common.internal.u.a_2> stored;
         if (safeToRun && (stored = this.t().a(100)) != null) {
            batch.addAll(stored);
            batchSize = stored.size();
         } else {
            batchSize = 0;
         }

         if (parcel != null && batchSize < 100) {
            batch.add(parcel);
         }

         // Each item is sent to the service.a overload for its type; a RemoteException is logged
         // and the loop moves on, and an item of any other type is only logged.
         for (com.google.android.gms.common.internal.u.a_2 item : batch) {
            // The unreachable throws keep the RemoteException handlers valid.
            if (item instanceof f) {
               try {
                  if (false) {
                     throw (RemoteException) null;
                  }
                  service.a((f)item, requestInfo);
               } catch (RemoteException ex) {
                  this.b().t().a(b, ex);
               }
            } else if (item instanceof i4) {
               try {
                  if (false) {
                     throw (RemoteException) null;
                  }
                  service.a((i4)item, requestInfo);
               } catch (RemoteException ex) {
                  this.b().t().a(l, ex);
               }
            } else if (item instanceof t4) {
               try {
                  if (false) {
                     throw (RemoteException) null;
                  }
                  service.a((t4)item, requestInfo);
               } catch (RemoteException ex) {
                  this.b().t().a(k, ex);
               }
            } else {
               this.b().t().a(j);
            }
         }
      }

   }

   /**
    * t().a(event) is called before queuing, and its result goes to z2 along with safeToRun, the
    * event, the tagged request info and the origin.
    */
   public final void a(f event, String origin) {
      com.google.android.gms.common.internal.p.a(event);
      this.f();
      this.w();
      boolean safeToRun = this.J();
      boolean storedLocally;
      if (safeToRun && this.t().a(event)) {
         storedLocally = true;
      } else {
         storedLocally = false;
      }

      p4 requestInfo = this.a(true);
      this.a(new z2(this, safeToRun, storedLocally, event, requestInfo, origin));
   }

   /**
    * The storage result is taken without consulting J(). a3 receives both a copy made before
    * queuing and the original property.
    */
   public final void a(t4 property) {
      com.google.android.gms.common.internal.p.a(property);
      this.f();
      this.w();
      this.c();
      boolean storedLocally = this.t().a(property);
      t4 copy = new t4(property);
      p4 requestInfo = this.a(true);
      this.a(new a3(this, true, storedLocally, copy, requestInfo, property));
   }

   /**
    * Read request: the request info omits the session tag, and the caller's reference is passed to
    * b3.
    */
   public final void a(AtomicReference<List<t4>> result, String appId, String origin, String name) {
      this.f();
      this.w();
      p4 requestInfo = this.a(false);
      this.a(new b3(this, result, appId, origin, name, requestInfo));
   }

   /**
    * Same as the t4 read, but for i4 lists, with the includeInternal flag passed to c3.
    */
   public final void a(AtomicReference<List<i4>> result, String appId, String origin, String name, boolean includeInternal) {
      this.f();
      this.w();
      p4 requestInfo = this.a(false);
      this.a(new c3(this, result, appId, origin, name, includeInternal, requestInfo));
   }

   /**
    * Stores the property locally when J() is true, then queues d3 with that result and tagged
    * request info.
    */
   public final void a(i4 userProperty) {
      this.f();
      this.w();
      boolean storedLocally;
      if (this.J() && this.t().a(userProperty)) {
         storedLocally = true;
      } else {
         storedLocally = false;
      }

      p4 requestInfo = this.a(true);
      this.a(new d3(this, storedLocally, userProperty, requestInfo));
   }

   /**
    * Untagged request info, with the result reference passed to u2.
    */
   public final void a(AtomicReference<String> result) {
      this.f();
      this.w();
      p4 requestInfo = this.a(false);
      this.a(new u2(this, result, requestInfo));
   }

   /**
    * Queues w2 without building any request info.
    */
   public final void a(n2 userAttribute) {
      this.f();
      this.w();
      this.a(new w2(this, userAttribute));
   }

   /**
    * Runs on connect: calls g.b(), then passes the long value of h.Q to f_2.a.
    */
   private final void H() {
      this.f();
      this.g.b();
      this.f_2.a(h.Q.a().longValue());
   }

   /**
    * Runs the queued tasks in order; an exception from one is logged, and the rest still run. The
    * list is cleared only after all have run, then i.a() is called.
    */
   private final void K() {
      this.f();
      this.b().B().a(StringLookup.getString(5570), this.h_2.size());

      for (Runnable task : this.h_2) {
         try {
            task.run();
         } catch (Exception ex) {
            this.b().t().a(StringLookup.getString(5571), ex);
         }
      }

      this.h_2.clear();
      this.i.a();
   }

   // Runs the task now if bound, otherwise queues it and starts binding.
   private final void a(Runnable task) {
      // Adding to h_2 is bounded: at 1000 queued tasks, a new task is dropped and logged.
      this.f();
      if (this.C()) {
         task.run();
      } else if (this.h_2.size() >= 1000L) {
         this.b().t().a(StringLookup.getString(5573));
      } else {
         this.h_2.add(task);
         // Each enqueue calls i.a(60000L) before D() tries to connect.
         this.i.a(60000L);
         this.D();
      }

   }

   /**
    * With true, the tag is r.C(): the stored pair's second and first values joined by a separator,
    * or null if no pair is stored. With false, the tag is null; either way q().a builds the
    * result.
    */
   private final p4 a(boolean withSessionTag) {
      this.c();
      String sessionTag;
      if (withSessionTag) {
         sessionTag = this.b().C();
      } else {
         sessionTag = null;
      }

      return this.q().a(sessionTag);
   }

   /**
    * Disconnects through B() only when connected, logging first.
    */
   private final void I() {
      this.f();
      if (this.C()) {
         this.b().B().a(StringLookup.getString(5569));
         this.B();
      }
   }

   /**
    * Handles a lost connection: if d was set, clears it, logs the component name and calls D() at
    * once to rebind; nothing happens when d is already null.
    */
   private final void a(ComponentName name) {
      this.f();
      if (null != this.d) {
         this.d = null;
         this.b().B().a(StringLookup.getString(5572), name);
         this.f();
         this.D();
      }

   }

   /**
    * Returns true once c() returns, so callers always take their storage branch.
    */
   private final boolean J() {
      this.c();
      return true;
   }

   /**
    * d is set before K(), so C() is true while queued tasks run, and any task they queue runs at
    * once instead of being added to h_2 mid-iteration.
    */
   public final void a(i service) {
      this.f();
      com.google.android.gms.common.internal.p.a(service);
      this.d = service;
      this.H();
      this.K();
   }

   /**
    * Static bridges that give other classes access to private members.
    */
   public static void e(r2 connector) {
      connector.H();
   }

   public static void c(r2 connector) {
      connector.I();
   }

   public static void b(r2 connector) {
      connector.K();
   }

   public static void a(r2 connector, ComponentName name) {
      connector.a(name);
   }

   public static i d(r2 connector) {
      return connector.d;
   }

   public static e3 a(r2 connector) {
      return connector.c_4;
   }

   /**
    * Sets d to null; the service argument is ignored and null is returned.
    */
   public static i a(r2 connector, i service) {
      connector.d = null;
      return null;
   }
}
