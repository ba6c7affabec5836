package com.google.android.gms.measurement.a;

/** Runnable passing the given app data to the delegate of {@link x0}. */
public final class i1 implements Runnable {
  private final x0 b;
  private final p4 a;

  public i1(
      x0 service, p4 app) {
    this.b = service;
    this.a = app;
  }

  @Override
  public final void run() {
    // q() is called on the delegate before it receives the app data.
    x0.a(b).q();
    x0.a(b).a(a);
  }
}
