/*
 * Keeps one randomly chosen value per time window in the SharedPreferences returned by
 * d0.a(store), under three keys derived from the given key: the window start, the count of values
 * offered, and the kept value. a(value, timestamp) starts a window when none exists and samples
 * with a single-slot reservoir. a() returns the kept value with its count once the window has
 * passed, then clears the state through b().
 */
package com.google.android.gms.measurement.a;

import android.content.SharedPreferences;
import android.util.Pair;

import app.main.StringLookup;

public final class h0 {
    private final d0 e;
    private final String a;
    private final String b;
    private final String c;
    private final long d;

    private h0(d0 store, String key, long windowMillis) {
        this.e = store;
        com.google.android.gms.common.internal.p.b(key);
        com.google.android.gms.common.internal.p.a(windowMillis > 0);
        this.a = String.valueOf(key).concat(StringLookup.get(3271));
        this.b = String.valueOf(key).concat(StringLookup.get(3272));
        this.c = String.valueOf(key).concat(StringLookup.get(3273));
        this.d = windowMillis;
    }

    /**
     * Starts a new window at the current time and clears the count and the kept value.
     */
    private final void b() {
        this.e.f();
        long now = this.e.d().a();
        SharedPreferences.Editor editor = d0.a(
                this.e).edit();
        editor.remove(this.b);
        editor.remove(this.c);
        editor.putLong(this.a, now);
        editor.apply();
    }

    private final long c() {
        return d0.a(this.e).getLong(this.a, 0);
    }

    public h0(d0 store, String key, long windowMillis, e0 marker) {
        this(store, key, windowMillis);
    }

    public final void a(String value, long timestamp) {
        this.e.f();
        // A missing start time means no window yet, so the first value offered opens one.
        if (this.c() == 0L) {
            this.b();
        }
        // A null value is replaced by a fixed looked-up string before it is stored.
        String s = value == null ? StringLookup.get(3274) : value;
        long count = d0.a(this.e).getLong(this.b, 0);
        if (count <= 0L) {
            SharedPreferences.Editor editor = d0.a(
                    this.e).edit();
            editor.putString(this.c, s);
            editor.putLong(this.b, 1L);
            editor.apply();
            return;
        }
        // Keeps the new value with probability 1 / newCount.
        long random = this.e.k().u().nextLong() & 0x7FFFFFFFFFFFFFFFL;
        long newCount = count + 1;
        boolean replace = random < 0x7FFFFFFFFFFFFFFFL / newCount;
        SharedPreferences.Editor editor = d0.a(this.e).edit();
        if (replace) {
            editor.putString(this.c, s);
        }
        editor.putLong(this.b, newCount);
        editor.apply();
    }

    public final Pair<String, Long> a() {
        this.e.f();
        this.e.f();
        long start = this.c();
        long elapsed = 0L;
        if (start == 0L) {
            this.b();
        } else {
            // abs treats a clock that moved backwards the same as time that has passed forward.
            elapsed = Math.abs(start - this.e.d().a());
        }
        long window = this.d;
        // With a window of 1000: elapsed 500 returns null, 1500 returns the sample and resets, and
        // 2500 resets and returns null without the sample.
        if (elapsed < window) {
            return null;
        }
        if (elapsed > (window << 1)) {
            this.b();
            return null;
        }
        String stored = d0.a(this.e).getString(this.c, null);
        long count = d0.a(this.e).getLong(this.b, 0);
        this.b();
        // Empty state yields the shared d0.v instead of a new Pair.
        return stored == null || count <= 0L ? d0.v : (Pair) new Pair<>(stored, count);
    }
}
