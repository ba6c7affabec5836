/*
 * Holds an AtomicReference and four call arguments, and when run hands all five, in constructor
 * order, to the a method of the object that m() returns from the manager's a field.
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.atomic.AtomicReference;

/** Runnable passing its arguments to the component of {@link a2}. */
public final class i2 implements Runnable {
  /**
   * Passed on as is; this class never reads or sets it.
   */
  private final AtomicReference a;
  private final String b;
  private final String c;
  private final String d;
  private final boolean e;
  private final a2 f;

  public i2(
      a2 manager,
      AtomicReference result,
      String appId,
      String origin,
      String name,
      boolean includeInternal) {
    this.f = manager;
    this.a = result;
    this.b = appId;
    this.c = origin;
    this.d = name;
    this.e = includeInternal;
  }

  @Override
  public final void run() {
    f.a.m()
        .a(a, b, c, d, e);
  }
}
