package com.google.android.gms.measurement.a;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.main.StringLookup;

/**
 * Plain stand-in for the bundled analytics library's service-side store (outside code), written from its
 * callers. The original's tables, queries and record formats went with it, so this store keeps nothing: it
 * opens the database through {@link b5}, writes are dropped and every query finds nothing.
 */
public final class y4 extends a4 {
    private final w3 openAttempts;
    private final b5 helper;

    public y4(b4 core) {
        super(core);
        openAttempts = new w3(d());
        // the same name that b5 deletes when the database cannot be opened
        helper = new b5(this, e(), StringLookup.get(501));
    }

    @Override
    public boolean s() {
        return false;
    }

    /** The record of open attempts that {@link b5} consults. */
    public static w3 a(y4 store) {
        return store.openAttempts;
    }

    /** Extra columns of the tables {@link b5} checks; this store adds none. */
    public static String[] H() {
        return null;
    }

    public static String[] I() {
        return null;
    }

    public static String[] J() {
        return null;
    }

    public static String[] K() {
        return null;
    }

    public static String[] L() {
        return null;
    }

    public static String[] M() {
        return null;
    }

    public SQLiteDatabase w() {
        f();
        return helper.getWritableDatabase();
    }

    /** The stored remote configuration of an app. */
    public byte[] d(String appId) {
        return null;
    }

    public void a(String appId, com.google.android.gms.internal.measurement.i[] audiences) {
    }

    public Map<Integer, com.google.android.gms.internal.measurement.x> e(String appId) {
        return Collections.emptyMap();
    }

    public Pair<com.google.android.gms.internal.measurement.t, Long> a(String appId, Long eventId) {
        return null;
    }

    public boolean a(String appId, Long eventId, long count, com.google.android.gms.internal.measurement.t event) {
        return false;
    }

    public b_2 b(String appId, String eventName) {
        return null;
    }

    public void a(b_2 eventStats) {
    }

    public Map<Integer, List<com.google.android.gms.internal.measurement.j>> g(String appId, String eventName) {
        return Collections.emptyMap();
    }

    public Map<Integer, List<com.google.android.gms.internal.measurement.m>> h(String appId, String propertyName) {
        return Collections.emptyMap();
    }

    public List<k4> a(String appId) {
        return Collections.emptyList();
    }

    public List<k4> a(String appId, String origin, String name) {
        return Collections.emptyList();
    }

    public List<t4> b(String appId, String origin, String name) {
        return Collections.emptyList();
    }

    /** The stored record of an app. */
    public o4 b(String appId) {
        return null;
    }
}
