package com.google.android.gms.measurement.a;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.p;

/** Memorized value of a string preference. */
public final class i0 {
  /** Name of the preference. */
  private final String a;

  /** Last read or written value of the preference. */
  private String c;

  /** True once the value has been read from storage. */
  private boolean b;

  /** The settings store to use. */
  private final d0 d;

  /**
   * defaultValue is discarded, so a() returns null, not a default, when the key is absent.
   */
  public i0(d0 store, String key, String defaultValue) {
    // Ignore defaultValue
    this.d = store;
    p.b(key);
    this.a = key;
  }

  /** Returns the remembered value, or null if unset. Reads from storage if not in memory. */
  public final String a() {
    if (!b) {
      // The flag is set before the read, so storage is read at most once per instance.
      b = true;
      c = d0.a(d).getString(a, null);
    }

    return c;
  }

  /** Write the value to storage and remember it. */
  public final void a(String value) {
    // This compares only against the in-memory value, which stays null until a() has loaded it.
    if (l4.e(value, c)) {
      return;
    }

    SharedPreferences.Editor editor = d0.a(d).edit();
    editor.putString(a, value);
    editor.apply();
    c = value;
  }
}
