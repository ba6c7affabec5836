/*
 * Uncaught-exception handler for r0's worker threads that logs the throwable through the logger's
 * t() channel, using the name it was built with as the message.
 */
package com.google.android.gms.measurement.a;

public final class s0 implements Thread.UncaughtExceptionHandler {
   private final r0 b;
   private final String a;

   public s0(r0 executor, String threadName) {
      this.b = executor;
      com.google.android.gms.common.internal.p.a((Object) threadName);
      this.a = threadName;
   }

   @Override
   public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
      this.b.b().t().a(this.a, throwable);
   }
}
