/*
 * Base for components that reach shared services through the controller a; each accessor forwards
 * to the matching v0 getter. f() and h() delegate to the executor's checks, so a component can
 * assert that it runs on worker thread c or d. g() forwards to the controller's i().
 */
package com.google.android.gms.measurement.a;

import android.content.Context;

public class r1 implements t1 {
   public final v0 a;

   public r1(v0 controller) {
      com.google.android.gms.common.internal.p.a(controller);
      this.a = controller;
   }

   public void f() {
      this.a.a().f();
   }

   public void g() {
      this.a.i();
   }

   public void h() {
      this.a.a().h();
   }

   @Override
   public r0 a() {
      return this.a.a();
   }

   @Override
   public r b() {
      return this.a.b();
   }

   @Override
   public s4 c() {
      return this.a.c();
   }

   @Override
   public com.google.android.gms.common.util.d_2 d() {
      return this.a.d();
   }

   @Override
   public Context e() {
      return this.a.e();
   }

   public f5 i() {
      return this.a.q();
   }

   public p j() {
      return this.a.r();
   }

   public l4 k() {
      return this.a.s();
   }

   public d0 l() {
      return this.a.t();
   }

   public v4 m() {
      return this.a.u();
   }
}
