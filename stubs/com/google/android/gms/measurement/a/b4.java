package com.google.android.gms.measurement.a;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the bundled analytics library's service core (outside code), written from its callers.
 * It is the process singleton that owns the service-side components (helpers {@link h4}, audience filters
 * {@link r4}, store {@link y4}, remote config {@link q0}, upload {@link v}, scheduling {@link x3}, batches
 * {@link l2}) and hands out the client controller's shared parts. The original's processing of events,
 * properties and uploads (its rules, record formats and server protocol) went with it, so the service calls
 * are accepted on the worker thread and dropped, and nothing is uploaded.
 */
public class b4 implements t1 {
    private static volatile b4 instance;

    private final Context context;
    private final v0 controller;
    private final h4 helpers;
    private final r4 filters;
    private final y4 store;
    private final q0 config;
    private final v network;
    private final x3 scheduler;
    private final l2 batches;
    private int components;
    private int started;
    private boolean ready;

    b4(g4 settings) {
        context = settings.a;
        controller = v0.a(context, null);
        helpers = new h4(this);
        helpers.t();
        filters = new r4(this);
        filters.t();
        store = new y4(this);
        store.t();
        config = new q0(this);
        config.t();
        network = new v(this);
        network.t();
        scheduler = new x3(this);
        scheduler.t();
        batches = new l2(this);
        batches.t();
        controller.a().a(new c4(this, settings));
    }

    public static b4 a(Context context) {
        if (instance == null) {
            synchronized (b4.class) {
                if (instance == null) {
                    instance = new b4(new g4(context));
                }
            }
        }
        return instance;
    }

    /** Start-up on the worker thread, before {@link #f()}. */
    static void a(b4 core, g4 settings) {
        core.a().f();
        core.ready = core.started == core.components;
    }

    /** The stored record of an app; this core keeps none beyond the store's. */
    static o4 a(b4 core, p4 app) {
        return core.store.b(app.a);
    }

    /** A component registers itself when it is built. */
    void a(a4 component) {
        components++;
    }

    /** A component reports that it has started. */
    void r() {
        started++;
    }

    /** Runs after start-up: schedules nothing, since nothing is uploaded. */
    void f() {
        a().f();
    }

    /** Checks that the core has started and that the call runs on the worker thread. */
    void q() {
        a().f();
        if (!ready) {
            throw new IllegalStateException("Measurement service core is not started");
        }
    }

    /** The scheduled upload run. */
    void p() {
        q();
    }

    public v0 s() {
        return controller;
    }

    public h4 j() {
        return helpers;
    }

    public r4 k() {
        return filters;
    }

    public y4 l() {
        return store;
    }

    public l2 n() {
        return batches;
    }

    public v4 i() {
        return controller.u();
    }

    public p g() {
        return controller.r();
    }

    public l4 h() {
        return controller.s();
    }

    @Override
    public r0 a() {
        return controller.a();
    }

    @Override
    public r b() {
        return controller.b();
    }

    @Override
    public s4 c() {
        return controller.c();
    }

    @Override
    public com.google.android.gms.common.util.d_2 d() {
        return controller.d();
    }

    @Override
    public Context e() {
        return context;
    }

    void a(f event, p4 app) {
    }

    void a(f event, String packageName) {
    }

    void a(i4 property, p4 app) {
    }

    void b(i4 property, p4 app) {
    }

    void a(t4 property, p4 app) {
    }

    void b(t4 property, p4 app) {
    }

    void a(t4 property) {
    }

    void b(t4 property) {
    }

    void a(p4 app) {
    }

    void b(p4 app) {
    }

    void c(p4 app) {
    }

    /** The app instance id; this core keeps none. */
    String d(p4 app) {
        return null;
    }

    /** Result of an upload; nothing is uploaded. */
    void a(int status, Throwable error, byte[] response, String appId) {
    }

    /** Result of a remote-config fetch; nothing is fetched. */
    void a(String appId, int status, Throwable error, byte[] response, Map<String, List<String>> headers) {
    }
}
