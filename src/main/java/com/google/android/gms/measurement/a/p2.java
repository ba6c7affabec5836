/*
 * Runnable that moves an o2 owner from a previous n2 to a current one. It may first pass the
 * owner's current n2 (its field c) to o2.a with true. It then compares previous and current on
 * fields c, b and a, and on any difference sends a Bundle describing both through p().c. In every
 * case it then stores the current n2 in the owner and passes it to r().a.
 */
package com.google.android.gms.measurement.a;

import android.os.Bundle;

import app.main.StringLookup;

public final class p2 implements Runnable {
   private final o2 d;
   private final boolean a;
   private final n2 b;
   private final n2 c;

   public p2(o2 owner,
             boolean forceNotify,
             n2 previousScreen,
             n2 currentScreen)
   {
      this.d = owner;
      this.a = forceNotify;
      this.b = previousScreen;
      this.c = currentScreen;
   }

   @Override
   public final void run() {
      // Set only in the m().s(...) branch, so the engagement step further down can run only then.
      boolean notifyScreenViewEvent = false;
      boolean isAppEnabled = this.d.m().s(
            this.d.q().C()
      );

      if (isAppEnabled) {
         // Both branches make the same o2.a call under the same condition. They differ only in
         // whether notifyScreenViewEvent records that the call happened.
         boolean forceNotifyCurrentScreen = (this.a
            && this.d.c != null);
         notifyScreenViewEvent = forceNotifyCurrentScreen;
         if (notifyScreenViewEvent) {
            o2.a(this.d, this.d.c, true);
         }
      }
      else if (this.a && this.d.c != null) {
         o2.a(this.d, this.d.c, true);
      }

      n2 previous = this.b;
      // previous == null short-circuits the rest, so a first n2 always counts as new and this.b is
      // never dereferenced while null. Example: equal c and b but a different a still counts as
      // new.
      boolean isNewScreen = (previous == null
         || previous.c != this.c.c
         || !l4.e(previous.b, this.c.b)
         || !l4.e(this.b.a, this.c.a));

      if (isNewScreen) {
         Bundle eventBundle = new Bundle();
         o2.a(this.c, eventBundle, true);
         n2 prev = this.b;
         if (prev != null) {
            String oldNameValue = prev.a;
            // Only a is optional here; b is stored even when null, and c is always stored.
            if (oldNameValue != null) {
               eventBundle.putString(StringLookup.lookup(2495), oldNameValue);
            }
            String oldOriginValue = this.b.b;
            eventBundle.putString(StringLookup.lookup(2496), oldOriginValue);
            long oldTimestampValue = this.b.c;
            eventBundle.putLong(StringLookup.lookup(2497), oldTimestampValue);
         }

         boolean appEnabled = this.d.m().s(
            this.d.q().C()
         );
         // Added only if this run made the forced o2.a call above and m().s(...) still holds; a
         // zero or negative value from u().C() is left out.
         if (appEnabled && notifyScreenViewEvent) {
            long engagementTimeMillis = this.d.u().C();
            if (engagementTimeMillis > 0) {
               this.d.k().a(eventBundle, engagementTimeMillis);
            }
         }

         this.d.p().c(
            StringLookup.lookup(2498),
            StringLookup.lookup(2499),
            eventBundle
         );
      }

      // Updated last because the forced call at the top reads the old this.d.c.
      this.d.c = this.c;
      this.d.r().a(this.c);
   }
}
