/*
 * Runnable that r posts to its executor's c thread to persist one log line into d0's store d. It
 * logs an error and stops if the store reports n() as false. On first use it sets r's sequence
 * character to 'C' or 'c' from m().n(), and its start time from m().o(). It then joins a level
 * character, that sequence, the start time and the message formatted in safe mode, and cuts the
 * line to 1024 characters.
 */
package com.google.android.gms.measurement.a;

import app.main.StringLookup;

public final class s implements Runnable {
   private final int a;
   private final String b;
   private final Object c;
   private final Object d;
   private final Object e;
   private final r f;

   public s(r logger, int level, String message, Object first, Object second, Object third) {
      this.f = logger;
      this.a = level;
      this.b = message;
      this.c = first;
      this.d = second;
      this.e = third;
   }

   @Override
   public final void run() {
      d0 store = this.f.a.t();
      if (!store.n()) {
         this.f.a(6, StringLookup.getString(3281));
      } else {
         if (r.a(this.f) == 0) {
            if (this.f.m().n()) {
               this.f.c();
               r.a(this.f, 'C');
            } else {
               this.f.c();
               r.a(this.f, 'c');
            }
         }

         if (r.b(this.f) < 0L) {
            r.a(this.f, this.f.m().o());
         }

         // The level, already clamped to 0..8 by r, indexes a lookup string.
         char levelChar = StringLookup.getString(3282).charAt(this.a);
         char sequence = r.a(this.f);
         long startTime = r.b(this.f);
         String formatted = r.a(true, this.b, this.c, this.d, this.e);
         String entry = StringLookup.getString(3283) + levelChar + sequence + startTime + StringLookup.getString(3284) + formatted;
         String storedEntry = entry;
         if (entry.length() > 1024) {
            storedEntry = entry.substring(0, 1024);
         }

         store.d.a(storedEntry, 1L);
      }

   }
}
