package com.google.android.gms.internal.measurement;

import android.net.Uri;

/** Stand-in for the bundled analytics library's flag factory (outside code), written from its callers. */
public final class x0 {
    final Uri uri;

    public x0(Uri uri) {
        this.uri = uri;
    }

    public r0<Boolean> a(String name, boolean defaultValue) {
        return new r0<>(this, name, defaultValue, Boolean::valueOf);
    }

    public r0<String> a(String name, String defaultValue) {
        return new r0<>(this, name, defaultValue, value -> value);
    }

    public r0<Long> a(String name, long defaultValue) {
        return new r0<>(this, name, defaultValue, Long::valueOf);
    }

    public r0<Integer> a(String name, int defaultValue) {
        return new r0<>(this, name, defaultValue, Integer::valueOf);
    }

    public r0<Double> a(String name, double defaultValue) {
        return new r0<>(this, name, defaultValue, Double::valueOf);
    }
}
