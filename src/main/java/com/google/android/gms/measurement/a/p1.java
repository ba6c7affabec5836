/*
 * Runnable that, when run, calls q() and then c(a) on the object x0.a returns for the stored x0.
 */
package com.google.android.gms.measurement.a;

public final class p1 implements Runnable {
   private final x0 b;
   private final p4 a;

   public p1(x0 service, p4 event) {
      this.b = service;
      this.a = event;
   }

   @Override
   public final void run() {
      x0.a(this.b).q();
      x0.a(this.b).c(this.a);
   }
}
