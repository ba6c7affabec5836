package com.google.android.gms.measurement.a;

import android.content.ComponentName;
import android.content.Context;

import app.main.StringLookup;

/** Runnable that passes a component of the connector's context to {@link r2}. */
public final class i3 implements Runnable {
  private final e3 a;

  public i3(e3 handler) {
    this.a = handler;
  }

  @Override
  public final void run() {
    r2 appService = a.c_4;
    Context context = appService.e();
    // c() runs on a.c_4 before r2.a receives a ComponentName built from appService's context and a
    // fixed class name.
    a.c_4.c();

    r2.a(appService, new ComponentName(context, StringLookup.get(5155)));
  }
}
