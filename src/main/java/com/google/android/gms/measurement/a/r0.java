/*
 * Runs tasks on two worker threads that are created only when first needed: thread c drains
 * priority queue e, and thread d drains FIFO queue f. Each submission is wrapped in a named t0 and
 * added while holding lock i. The same lock guards creating and starting the thread, or waking it
 * with a(). Callables submitted from c itself run inline instead of being queued. f() and h() let
 * components check that they are on c or d. The static accessors hand the lock, threads, semaphore
 * and flag k to other classes, which can also null out either thread reference.
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicLong;

import app.main.StringLookup;

public final class r0 extends s1 {
   /**
    * Counter shared by all instances, starting at Long.MIN_VALUE and handed out by u().
    */
   private static final AtomicLong l = new AtomicLong(Long.MIN_VALUE);
   private final Object i = new Object();
   /**
    * Exposed through a(r0); this class itself never acquires or releases a permit.
    */
   private final Semaphore j = new Semaphore(2);
   private u0 c;
   private u0 d;
   /**
    * Order among queued tasks comes from t0's comparison, not only from arrival.
    */
   private final PriorityBlockingQueue<t0<?>> e = new PriorityBlockingQueue();
   private final BlockingQueue<t0<?>> f = new LinkedBlockingQueue();
   private final Thread.UncaughtExceptionHandler g;
   private final Thread.UncaughtExceptionHandler h;
   /**
    * Volatile, so reads through b(r0) on any thread see the latest write.
    */
   private volatile boolean k;

   @Override
   public final boolean q() {
      return false;
   }

   public r0(v0 controller) {
      super(controller);
      this.g = new s0(this, StringLookup.getString(5507));
      this.h = new s0(this, StringLookup.getString(5508));
   }

   public static AtomicLong u() {
      return l;
   }

   /**
    * When called on c, the callable runs inline, because waiting on a Future that c itself must
    * run would block c forever. A warning is logged when this jumps ahead of tasks already in e.
    */
   public final <V> Future<V> a(Callable<V> callable) {
      this.o();
      com.google.android.gms.common.internal.p.a(callable);
      t0 task = new t0(this, callable, false, StringLookup.getString(5510));
      if (Thread.currentThread() == this.c) {
         if (!this.e.isEmpty()) {
            this.b().w().a(StringLookup.getString(5511));
         }

         task.run();
      } else {
         this.a(task);
      }

      return task;
   }

   /**
    * Same as a(Callable), except that t0 gets true for its flag and no warning is logged when it
    * runs inline.
    */
   public final <V> Future<V> b(Callable<V> callable) {
      this.o();
      com.google.android.gms.common.internal.p.a(callable);
      t0 task = new t0(this, callable, true, StringLookup.getString(5513));
      if (Thread.currentThread() == this.c) {
         task.run();
      } else {
         this.a(task);
      }

      return task;
   }

   @Override
   public final void f() {
      // Also throws before c has been started, since c is still null then.
      if (Thread.currentThread() != this.c) {
         throw new IllegalStateException(StringLookup.getString(5516));
      }
   }

   @Override
   public final void h() {
      if (Thread.currentThread() != this.d) {
         throw new IllegalStateException(StringLookup.getString(5517));
      }
   }

   public final boolean t() {
      return Thread.currentThread() == this.c;
   }

   /**
    * Routes to thread d. The lock makes the null check and thread creation atomic, so only one d
    * is started; an existing d is woken through a().
    */
   public final void b(Runnable runnable) {
      this.o();
      com.google.android.gms.common.internal.p.a(runnable);
      t0 task = new t0(this, runnable, false, StringLookup.getString(5514));
      synchronized(this.i) {
         this.f.add(task);
         if (this.d == null) {
            this.d = new u0(this, StringLookup.getString(5515), this.f);
            this.d.setUncaughtExceptionHandler(this.h);
            this.d.start();
         } else {
            this.d.a();
         }
      }
   }

   public final void a(Runnable runnable) {
      this.o();
      com.google.android.gms.common.internal.p.a(runnable);
      this.a(new t0(this, runnable, false, StringLookup.getString(5512)));
   }

   /**
    * Shared by every c-thread submission; the same check-then-create under lock i as b(Runnable),
    * but for c and queue e.
    */
   private final void a(t0<?> task) {
      synchronized(this.i) {
         this.e.add(task);
         if (this.c == null) {
            this.c = new u0(this, StringLookup.getString(5509), this.e);
            this.c.setUncaughtExceptionHandler(this.g);
            this.c.start();
         } else {
            this.c.a();
         }
      }
   }

   public static Object c(r0 executor) {
      return executor.i;
   }

   public static u0 d(r0 executor) {
      return executor.c;
   }

   public static u0 e(r0 executor) {
      return executor.d;
   }

   public static boolean b(r0 executor) {
      return executor.k;
   }

   /**
    * Sets d to null so the next b(Runnable) starts a new thread; the thread argument is ignored.
    */
   public static u0 b(r0 executor, u0 thread) {
      executor.d = null;
      return null;
   }

   public static Semaphore a(r0 executor) {
      return executor.j;
   }

   /**
    * Sets c to null so the next submission starts a new thread; the thread argument is ignored.
    */
   public static u0 a(r0 executor, u0 thread) {
      executor.c = null;
      return null;
   }
}
