/*
 * Measures time spans using two timestamps in the d().b() time base. d marks the start of the
 * current span and e is the mark that C() measures from. Three d5 instances, f, g and h_2, are
 * driven by calling their no-argument a() and then a(delay); g's delay is what is left of a
 * 3,600,000 ms window once l().t is subtracted. a(boolean, boolean) closes a span, reports it
 * through p().b and restarts d at now, while d(long) reports through p().a and clears l().r. The
 * static helpers let other classes run the private b, c and E steps.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.main.StringLookup;

public final class p3 extends q3 {

   private final d5 f;
   private final d5 g;
   private final d5 h_2;
   /**
    * Created lazily by D() on the main looper; stays null until a path that calls D() runs.
    */
   private Handler c;
   /**
    * Start of the current span. a(boolean, boolean) measures elapsed time from it, and c(long)
    * adds time minus d to l().t.
    */
   private long d;
   /**
    * Each C() call returns the time since this mark and moves the mark to now.
    */
   private long e;

   public p3(v0 controller) {
      super(controller);
      this.f = new r3(this, this.a);
      this.g = new s3(this, this.a);
      this.h_2 = new t3(this, this.a);
      this.d = this.d().b();
      this.e = this.d;
   }

   /**
    * Synchronized so that concurrent first calls create only one Handler.
    */
   private final void D() {
      synchronized (this) {
         if (this.c == null) {
            this.c = new com.google.android.gms.internal.measurement.d_2(Looper.getMainLooper());
         }
      }
   }

   /**
    * Not forced, so if under 1000 ms have passed since d it only logs. o().a(now) runs in either
    * case.
    */
   private final void E() {
      this.f();
      this.a(false, false);
      this.o().a(this.d().b());
   }

   /**
    * Restarts both d and e at timeMillis. If m().q(...) holds it hands off to a(long) with
    * d().a(). Otherwise it calls a() on f, g and possibly h_2, resets l().r and l().t when
    * l().a(now) is true, and then re-arms either f or g.
    */
   private final void b(long timeMillis) {
      this.f();
      this.D();
      this.b()
          .B()
          .a(
              StringLookup.lookup(2534),
              timeMillis
          );
      this.d = timeMillis;
      this.e = this.d;
      if (this.m().q(this.q().C())) {
         this.a(this.d().a());
      } else {
         this.f.a();
         this.g.a();
         if (this.m().o(this.q().C())
             || this.m().p(this.q().C())) {
            this.h_2.a();
         }

         if (this.l().a(this.d().a())) {
            this.l().r.a(true);
            this.l().t.a(0L);
         }

         if (this.l().r.a()) {
            // Example: l().p = 1,800,000 and l().t = 600,000 give a delay of 1,200,000; Math.max
            // turns an overrun into 0.
            this.f.a(Math.max(0L,
                this.l().p.a() - this.l().t.a()
            ));
         } else {
            // Example: l().t = 4,000,000 already exceeds the window, so the delay clamps to 0.
            this.g.a(Math.max(0L,
                3600000L - this.l().t.a())
            );
         }
      }
   }

   /**
    * Calls a() on f and g, and re-arms h_2 with l().q when m().o or m().p holds. It then adds the
    * span since d to l().t. Example: l().t = 2,000, d = 5,000 and time = 8,000 leave l().t at
    * 5,000. Nothing is added while d is 0.
    */
   private final void c(long time) {
      this.f();
      this.D();
      this.f.a();
      this.g.a();
      if (this.m().o(this.q().C())
          || this.m().p(this.q().C())) {
         this.h_2.a();
         this.h_2.a(this.l().q.a());
      }

      this.b()
          .B()
          .a(
              StringLookup.lookup(2535),
              time
          );
      if (this.d != 0L) {
         this.l().t.a(this.l().t.a() + (time - this.d));
      }
   }

   private final void d(long timeMillis) {
      this.f();
      long now = this.d().b();
      this.b()
          .B()
          .a(
              StringLookup.lookup(2536),
              now
          );
      Long engagementSeconds;
      if (this.m().o(this.q().C())) {
         // Example: 123,456 becomes 123. The Long stays null when m().o(...) is false.
         engagementSeconds = timeMillis / 1000L;
      } else {
         engagementSeconds = null;
      }

      Long sessionMarker;
      if (this.m().p(this.q().C())) {
         sessionMarker = -1L;
      } else {
         sessionMarker = null;
      }

      this.p().a(
          StringLookup.lookup(2537),
          StringLookup.lookup(2538),
          engagementSeconds,
          timeMillis
      );
      this.p().a(
          StringLookup.lookup(2539),
          StringLookup.lookup(2540),
          sessionMarker,
          timeMillis
      );
      this.l().r.a(false);
      Bundle bundle = new Bundle();
      // Same test as for engagementSeconds, so putLong never unboxes a null Long.
      if (this.m().o(this.q().C())) {
         bundle.putLong(
             StringLookup.lookup(2541),
             engagementSeconds
         );
      }

      this.p().a(
          StringLookup.lookup(2542),
          StringLookup.lookup(2543),
          timeMillis,
          bundle
      );
      // d() finishes by clearing l().r above and storing the time in l().s.
      this.l().s.a(timeMillis);
   }

   public final void B() {
      this.f();
      this.d(this.d().a());
   }

   /**
    * Example: e = 1,000 and now = 4,000 return 3,000 and leave e at 4,000, so a second call right
    * after returns about 0.
    */
   public final long C() {
      long now = this.d().b();
      long elapsed = now - this.e;
      this.e = now;
      return elapsed;
   }

   public final void a(long elapsedTimeMillis) {
      this.f();
      this.D();
      this.a(elapsedTimeMillis, false);
   }

   public final void a(long elapsedTimeMillis, boolean force) {
      this.f();
      this.D();
      this.f.a();
      this.g.a();
      if (this.m().o(this.q().C())
          || this.m().p(this.q().C())) {
         this.h_2.a();
      }

      if (this.l().a(elapsedTimeMillis)) {
         this.l().r.a(true);
         this.l().t.a(0L);
      }

      // When l().r is set it goes straight to d(long). Otherwise it re-arms g and, only if force
      // and m().r(...) both hold, stores the time in l().s and restarts h_2 with l().q.
      if (this.l().r.a()) {
         this.d(elapsedTimeMillis);
      } else {
         this.g.a(Math.max(0L,
             3600000L - this.l().t.a())
         );
         if (force) {
            if (this.m().r(this.q().C())) {
               this.l().s.a(elapsedTimeMillis);

               if (this.m().o(this.q().C())
                   || this.m().p(this.q().C())) {
                  this.h_2.a();
                  this.h_2.a(this.l().q.a());
               }
            }
         }
      }
   }

   /**
    * Without force, a span under 1000 ms is only logged and false is returned, leaving d and l().t
    * untouched. Example: d = 10,000 and now = 10,600 give 600, so it returns false. Otherwise
    * l().t becomes the elapsed time, which also goes into a Bundle along with what o2.a adds for
    * s().B(). d then moves to now, g is re-armed and true is returned.
    */
   public final boolean a(boolean force, boolean checkLastTick) {
      this.f();
      this.w();
      long currentTimeMillis = this.d().b();
      // l().s gets d().a() even on the early-return path.
      this.l().s.a(this.d().a());
      long elapsedTime = currentTimeMillis - this.d;
      if (!force && elapsedTime < 1000L) {
         this.b()
             .B()
             .a(
                 StringLookup.lookup(2544),
                 elapsedTime
             );
         return false;
      } else {
         this.l().t.a(elapsedTime);
         this.b()
             .B()
             .a(
                 StringLookup.lookup(2545),
                 elapsedTime
             );
         Bundle bundle = new Bundle();
         bundle.putLong(
             StringLookup.lookup(2546),
             elapsedTime
         );
         o2.a(
             this.s().B(),
             bundle,
             true
         );
         // With m().s and h.l0 both on, checkLastTick only decides whether C() is skipped. With
         // h.l0 off, checkLastTick instead marks the Bundle with 1, and C() runs only when it is
         // false.
         if (this.m().s(this.q().C())) {
            if (this.m().d(
                this.q().C(),
                h.l0
            )) {
               if (!checkLastTick) {
                  this.C();
               }
            } else if (checkLastTick) {
               bundle.putLong(
                   StringLookup.lookup(2547),
                   1L
               );
            } else {
               this.C();
            }
         }

         // The event is sent unless h.l0 is on and checkLastTick is true.
         if (!this.m().d(
             this.q().C(),
             h.l0
         ) || !checkLastTick) {
            this.p().b(
                StringLookup.lookup(2548),
                StringLookup.lookup(2549),
                bundle
            );
         }

         this.d = currentTimeMillis;
         this.g.a();
         this.g.a(Math.max(0L,
             3600000L - this.l().t.a())
         );
         return true;
      }
   }

   public static void b(p3 tracker, long time) {
      tracker.c(time);
   }

   public static void a(p3 tracker) {
      tracker.E();
   }

   public static void a(p3 tracker, long timeMillis) {
      tracker.b(timeMillis);
   }

   @Override
   public final boolean y() {
      return false;
   }
}
