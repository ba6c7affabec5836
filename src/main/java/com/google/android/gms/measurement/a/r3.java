/*
 * A d5 whose b() callback calls B() on the held p3 tracker.
 */
package com.google.android.gms.measurement.a;

public final class r3 extends d5 {
   private final p3 e;

   public r3(p3 tracker, t1 components) {
      super(components);
      this.e = tracker;
   }

   @Override
   public final void b() {
      this.e.B();
   }
}
