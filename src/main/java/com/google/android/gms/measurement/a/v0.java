/*
 * Builds one process-wide instance that holds a fixed set of components, each constructed with
 * this instance as its argument. More components are built later by a w0 task handed to j, which
 * runs a(z1) and then g(). Accessors such as b(), k() or l() check that a component exists and,
 * for most, that its n() or v() flag is set, throwing IllegalStateException otherwise. The counter
 * D, raised by a(s1) and a(q3), and E, raised by G(), are compared at the end of a(z1). The flag x
 * set there gates H() and f() through I().
 */
package com.google.android.gms.measurement.a;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.measurement.AppMeasurement;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.main.StringLookup;
import availability.pm.PackageHelper;

public class v0 implements t1 {
    /**
     * Volatile, so the double-checked creation in a(Context, m) publishes a fully built instance
     * to other threads.
     */
    private static volatile v0 G;
    private final String b;
    private final String d;
    private final AppMeasurement l;
    private final com.google.android.gms.common.util.d_2 o;
    private j0 w;
    private f5 u;
    private l v;
    private final p n;
    private n s;
    /**
     * Counts calls to a(s1) and a(q3); compared with E at the end of a(z1).
     */
    private int D;
    /**
     * Set only as the last step of a(z1); until then I() throws, so H() and f() cannot run before
     * the deferred setup finishes.
     */
    private boolean x = false;
    private final String c_4;
    /**
     * Volatile because a(boolean), reached through a(Context, m), may write it on whatever thread
     * calls that method; E() and f() read it.
     */
    private volatile Boolean A;
    /**
     * Filled from the extras bundle in the constructor; f() uses it as a late fallback value.
     */
    private Boolean B;
    /**
     * Filled from the extras bundle; when true, f() returns false in its first branch before
     * consulting any stored or manifest value.
     */
    private Boolean C;
    private final v4 g_2;
    private final a2 q;
    private final r i;
    /**
     * Clock o.a() reading taken once at construction; F() and g() use it as the first-seen time.
     */
    private final long F;
    private final p3 k;
    private final l4 m;
    private final s4 f;
    /**
     * o.b() reading at the last evaluation in H(); zero means H() has not evaluated yet.
     */
    private long z;
    private final r0 j;
    /**
     * Cached result of H(); null until the first evaluation.
     */
    private Boolean y;
    private final d0 h_2;
    private final Context a;
    private final boolean e;
    private final a_2 r;
    private final o2 p_2;
    private r2 t;
    private AtomicInteger E = new AtomicInteger(0);

    private v0(z1 settings) {
        com.google.android.gms.common.internal.p.a(settings);
        Context appContext = settings.a;
        this.f = new s4(appContext);
        h.a(this.f);
        this.a = settings.a;
        this.b = settings.b;
        this.c_4 = settings.c;
        this.d = settings.d;
        this.e = settings.e;
        this.A = settings.f;
        m initParams = settings.g;
        // Extras are optional, and a value of any type other than Boolean is ignored, leaving B or
        // C null.
        if (initParams != null) {
            Bundle extras = initParams.g;
            if (extras != null) {
                Object extrasValue = extras.get(StringLookup.lookup(5197));
                if (extrasValue instanceof Boolean) {
                    this.B = (Boolean) extrasValue;
                }
                extrasValue = initParams.g.get(StringLookup.lookup(5198));
                if (extrasValue instanceof Boolean) {
                    this.C = (Boolean) extrasValue;
                }
            }
        }
        com.google.android.gms.internal.measurement.r0.a(this.a);
        this.o = com.google.android.gms.common.util.g.d();
        // F comes from o.a(), while H() times its cache with o.b().
        this.F = this.o.a();
        this.g_2 = new v4(this);
        d0 preferences = new d0(this);
        preferences.s();
        this.h_2 = preferences;
        r logger = new r(this);
        logger.s();
        this.i = logger;
        l4 appUtils = new l4(this);
        appUtils.s();
        this.m = appUtils;
        p networkSender = new p(this);
        networkSender.s();
        this.n = networkSender;
        this.r = new a_2(this);
        o2 scheduler = new o2(this);
        scheduler.A();
        this.p_2 = scheduler;
        a2 activityTracker = new a2(this);
        activityTracker.A();
        this.q = activityTracker;
        this.l = new AppMeasurement(this);
        p3 backgroundTasks = new p3(this);
        backgroundTasks.A();
        this.k = backgroundTasks;
        r0 taskExecutor = new r0(this);
        taskExecutor.s();
        this.j = taskExecutor;
        // Lifecycle callbacks are registered only when the application context is an Application.
        // Unregistering k2 first keeps a repeated registration from adding the same callback
        // twice.
        if (this.a.getApplicationContext() instanceof Application) {
            a2 tracker = this.k();
            if (tracker.e().getApplicationContext() instanceof Application) {
                Application applicationContext = (Application) tracker.e().getApplicationContext();
                if (tracker.c == null) {
                    tracker.c = new k2(tracker, null);
                }
                applicationContext.unregisterActivityLifecycleCallbacks(tracker.c);
                applicationContext.registerActivityLifecycleCallbacks(tracker.c);
                tracker.b().B().a(StringLookup.lookup(5199));
            }
        } else {
            this.b().w().a(StringLookup.lookup(5200));
        }
        // The second setup phase, a(z1) followed by g(), is handed to j as a w0 task. The
        // constructor therefore returns before u, v, s, t and w exist.
        this.j.a(new w0(this, settings));
    }

    /**
     * Guard for H() and f(): throws until a(z1) has set x.
     */
    private final void I() {
        if (!this.x) {
            throw new IllegalStateException(StringLookup.lookup(5201));
        }
    }

    /**
     * Second setup phase, reached only through the static bridge a(v0, z1). It builds u, v, s and
     * t, calls p() on m and h_2, creates w, logs, and checks the counters before setting x.
     */
    private final void a(z1 settings) {
        this.a().f();
        v4.t();
        f5 deviceInfo = new f5(this);
        deviceInfo.s();
        this.u = deviceInfo;
        l clientManager = new l(this);
        clientManager.A();
        this.v = clientManager;
        n eventSender = new n(this);
        eventSender.A();
        this.s = eventSender;
        r2 uploader = new r2(this);
        uploader.A();
        this.t = uploader;
        this.m.p();
        this.h_2.p();
        this.w = new j0(this);
        this.v.x();
        t log = this.b().z();
        Long version = this.g_2.o();
        log.a(StringLookup.lookup(5205), version);
        this.b().z().a(StringLookup.lookup(5206));
        String clientAppId = clientManager.C();
        // When b is empty, the message logged depends on whether s().c accepts the client id taken
        // from v.
        if (TextUtils.isEmpty(this.b)) {
            t infoLog;
            String message;
            if (this.s().c(clientAppId)) {
                infoLog = this.b().z();
                message = StringLookup.lookup(5207);
            } else {
                infoLog = this.b().z();
                String prefix = StringLookup.lookup(5208);
                String suffix = String.valueOf(clientAppId);
                // String.valueOf turns a null id into "null", so the plain-prefix branch is taken
                // only for an empty id.
                if (suffix.length() != 0) {
                    message = prefix.concat(suffix);
                } else {
                    message = new String(prefix);
                }
            }
            infoLog.a(message);
        }
        this.b().A().a(StringLookup.lookup(5209));
        // A difference between D and E is reported through b().t() with both values, but setup
        // still completes and x is set.
        if (this.D != this.E.get()) {
            t errorLog = this.b().t();
            Integer expected = this.D;
            Integer actual = this.E.get();
            errorLog.a(StringLookup.lookup(5210), expected, actual);
        }
        this.x = true;
    }

    public final String A() {
        return this.b;
    }

    public final String B() {
        return this.c_4;
    }

    public final String C() {
        return this.d;
    }

    public final boolean D() {
        return this.e;
    }

    public final boolean E() {
        // A null A counts as false.
        return (this.A == null || !this.A.booleanValue()) ? false : true;
    }

    /**
     * Returns the earlier of F and the value stored in t().j, treating a stored 0 as unset. For
     * example, with F=5000, a stored 3000 gives 3000 and a stored 0 gives 5000.
     */
    public final long F() {
        Long stored = t().j.a();
        if (stored == 0L) {
            return this.F;
        }
        return Math.min(this.F, stored);
    }

    public final void G() {
        this.E.incrementAndGet();
    }

    /**
     * The result is cached in y with its time in z. It is recomputed when y is null or z is 0, or
     * when y is false and more than 1000 ms of o.b() time have passed. A true result is kept for
     * good. For example, a false result at z=10000 is reused at 10900 but recomputed at 11001.
     */
    public final boolean H() {
        this.I();
        this.a().f();
        Boolean cached = this.y;
        // re-evaluated when unset or, after a negative result, once more than a second has passed
        if (cached == null || this.z == 0L || (cached != null && !cached && Math.abs(this.o.b() - this.z) > 1000L)) {
            this.z = this.o.b();
            boolean granted = this.s().d(StringLookup.lookup(5215));
            boolean allowed = true;
            // Both s().d checks must pass, and then at least one of these must hold: the
            // PackageHelper exemption, g_2.s(), or both m0.a and l4.a.
            this.y = granted && this.s().d(StringLookup.lookup(5216)) && (PackageHelper.from(this.a).isCallerExempt() || this.g_2.s() || (m0.a(this.a) && l4.a(this.a, false)));
            if (this.y) {
                // A true result becomes false only when s().c rejects l()'s B() and D() values and
                // D() is empty; otherwise allowed (true) stands.
                this.y = !this.s().c(this.l().B(), this.l().D()) && TextUtils.isEmpty(this.l().D()) ? false : allowed;
            }
        }
        return this.y;
    }

    @Override
    public final r b() {
        v0.b(this.i);
        return this.i;
    }

    @Override
    public final s4 c() {
        return this.f;
    }

    @Override
    public final com.google.android.gms.common.util.d_2 d() {
        return this.o;
    }

    @Override
    public final Context e() {
        return this.a;
    }

    /**
     * Decides an enabled state; g_2.a(h.m0) selects which of two orders of checks applies.
     */
    public final boolean f() {
        this.a().f();
        this.I();
        // The first matching source wins: g_2.p() true gives false, C true gives false, then the
        // value stored in t(), then the manifest value q(), then B. After those, c_2.b() true
        // gives false, then A when h.j0 is on, and otherwise the result is true.
        if (this.g_2.a(h.m0)) {
            if (this.g_2.p()) {
                return false;
            }
            Boolean bundleOverride = this.C;
            if (bundleOverride != null && bundleOverride.booleanValue()) {
                return false;
            }
            Boolean storedFlag = this.t().x();
            if (storedFlag != null) {
                return storedFlag;
            }
            Boolean manifestFlag = this.g_2.q();
            if (manifestFlag != null) {
                return manifestFlag;
            }
            Boolean bundleDefault = this.B;
            if (bundleDefault != null) {
                return bundleDefault;
            }
            if (com.google.android.gms.common.api.internal.c_2.b()) {
                return false;
            }
            if (this.g_2.a(h.j0) && this.A != null) {
                return this.A;
            }
            return true;
        } else {
            // In this branch g_2.p() true gives false; otherwise the result is the manifest value,
            // or else the inverse of c_2.b(). The result is always passed through t().c(boolean)
            // rather than returned directly.
            boolean booleanValue;
            Boolean manifestFlag = null;
            if (this.g_2.p()) {
                return false;
            }
            manifestFlag = this.g_2.q();
            if (manifestFlag != null) {
                booleanValue = (boolean) manifestFlag;
            } else {
                booleanValue = !com.google.android.gms.common.api.internal.c_2.b();
                // A can replace the computed value only while that value is true and h.j0 is on.
                if (booleanValue && this.A != null && h.j0.a().booleanValue()) {
                    booleanValue = this.A;
                }
            }
            return this.t().c(booleanValue);
        }
    }

    /**
     * Startup pass run by w0 after a(z1). It records first-seen times, then either reports why H()
     * failed or, when H() holds, reconciles stored ids with l()'s.
     */
    public final void g() {
        this.a().f();
        // t().e is written with o.a() only while it reads 0, so the first value recorded stays.
        if (this.t().e.a() == 0L) {
            this.t().e.a(this.o.a());
        }
        // t().j gets F only when it is unset; F() later reads it back.
        if (Long.valueOf(this.t().j.a()).longValue() == 0L) {
            t log = this.b().B();
            Long firstOpen = this.F;
            log.a(StringLookup.lookup(5217), firstOpen);
            this.t().j.a(this.F);
        }
        if (!this.H()) {
            // When H() fails and f() is false, nothing is logged. When f() is true, each failed
            // condition of H() is reported separately before a final message.
            if (!this.f()) {
                return;
            } else {
                if (!this.s().d(StringLookup.lookup(5218))) this.b().t().a(StringLookup.lookup(5219));
                if (!this.s().d(StringLookup.lookup(5220))) this.b().t().a(StringLookup.lookup(5221));
                // Mirrors H()'s or-chain: the m0 and l4 checks are reported only when neither the
                // exemption nor g_2.s() applies.
                if (!PackageHelper.from(this.a).isCallerExempt() && !this.g_2.s()) {
                    if (!m0.a(this.a)) this.b().t().a(StringLookup.lookup(5222));
                    if (!l4.a(this.a, false)) this.b().t().a(StringLookup.lookup(5223));
                }
                this.b().t().a(StringLookup.lookup(5224));
                return;
            }
        } else {
            if (!TextUtils.isEmpty(this.l().B()) || !TextUtils.isEmpty(this.l().D())) {
                this.s();
                // When l4.a returns true for the current and stored ids, the stored state is reset
                // through t().w(), o().B(), t.B() and t.D(). t().j is then set back to F and t().l
                // is cleared before the new ids are stored.
                if (l4.a(this.l().B(), this.t().t(), this.l().D(), this.t().u())) {
                    this.b().z().a(StringLookup.lookup(5225));
                    this.t().w();
                    this.o().B();
                    this.t.B();
                    this.t.D();
                    this.t().j.a(this.F);
                    this.t().l.a(null);
                }
                this.t().c(this.l().B());
                this.t().d(this.l().D());
                if (this.g_2.q(this.l().C())) {
                    this.k.a(this.F);
                }
            }
            this.k().a(this.t().l.a());
            if (!TextUtils.isEmpty(this.l().B()) || !TextUtils.isEmpty(this.l().D())) {
                boolean enabled = this.f();
                // t().d receives the inverse of f() only when t().A() is false and g_2.p() is
                // false.
                if (!this.t().A() && !this.g_2.p()) {
                    this.t().d(enabled ? false : true);
                }
                // k().F() is skipped only when g_2.i is true for l().C() and f() returned false.
                if (!this.g_2.i(this.l().C()) || enabled) {
                    this.k().F();
                }
                this.m().a(new AtomicReference<String>());
            }
        }
    }

    public final void h() {
        // Always throws.
        throw new IllegalStateException(StringLookup.lookup(5226));
    }

    /**
     * Checks only for null, unlike the other component accessors, which also check n() or v().
     */
    public final a_2 j() {
        a_2 events = this.r;
        if (events == null) {
            throw new IllegalStateException(StringLookup.lookup(5227));
        }
        return events;
    }

    public final a2 k() {
        v0.b(this.q);
        return this.q;
    }

    public final l l() {
        v0.b(this.v);
        return this.v;
    }

    public final r2 m() {
        v0.b(this.t);
        return this.t;
    }

    public final o2 n() {
        v0.b(this.p_2);
        return this.p_2;
    }

    public final n o() {
        v0.b(this.s);
        return this.s;
    }

    public final p3 p() {
        v0.b(this.k);
        return this.k;
    }

    public final f5 q() {
        v0.b(this.u);
        return this.u;
    }

    public final p r() {
        v0.a((r1) this.n);
        return this.n;
    }

    public final l4 s() {
        v0.a((r1) this.m);
        return this.m;
    }

    public final d0 t() {
        v0.a((r1) this.h_2);
        return this.h_2;
    }

    public final v4 u() {
        return this.g_2;
    }

    /**
     * Unlike b(), returns null instead of throwing when i is absent or its n() is false.
     */
    public final r v() {
        s1 component = this.i;
        if (component != null && component.n()) {
            return this.i;
        }
        return null;
    }

    public final j0 w() {
        return this.w;
    }

    public final r0 x() {
        return this.j;
    }

    public final AppMeasurement y() {
        return this.l;
    }

    public final boolean z() {
        // True for a null or empty b.
        return TextUtils.isEmpty(this.b);
    }

    /**
     * Throws when the component is null or its n() is false, naming its class. The 27 added to the
     * name length only sizes the StringBuilder, which grows as needed.
     */
    private static void b(s1 component) {
        if (component == null) {
            String message = StringLookup.lookup(5214);
            throw new IllegalStateException(message);
        }
        if (!component.n()) {
            String className = String.valueOf(component.getClass());
            int capacity = String.valueOf(className).length() + 27;
            String message = new StringBuilder(capacity).append(StringLookup.lookup(5213)).append(className).toString();
            throw new IllegalStateException(message);
        }
    }

    /**
     * Same check as b(s1), but keyed on v().
     */
    private static void b(q3 component) {
        if (component == null) {
            String message = StringLookup.lookup(5212);
            throw new IllegalStateException(message);
        }
        if (!component.v()) {
            String className = String.valueOf(component.getClass());
            int capacity = String.valueOf(className).length() + 27;
            String message = new StringBuilder(capacity).append(StringLookup.lookup(5211)).append(className).toString();
            throw new IllegalStateException(message);
        }
    }

    @Override
    public final r0 a() {
        v0.b(this.j);
        return this.j;
    }

    /**
     * Returns the single instance, creating it on the first call under a class lock with
     * double-checked G. After that, the context is only null-checked.
     */
    public static v0 a(Context context, m params) {
        // When either e or f is null, params is rebuilt with both set to null, keeping a, b, c, d
        // and g.
        if (params != null && (params.e == null || params.f == null)) {
            params = new m(params.a, params.b, params.c, params.d, null, null, params.g);
        }
        com.google.android.gms.common.internal.p.a(context);
        com.google.android.gms.common.internal.p.a(context.getApplicationContext());
        if (G == null) {
            synchronized (v0.class) {
                if (G == null) {
                    z1 settings = new z1(context, params);
                    G = new v0(settings);
                }
            }
        } else if (params != null) {
            Bundle extras = params.g;
            if (extras != null && extras.containsKey(StringLookup.lookup(5202))) {
                v0.G.a(params.g.getBoolean(StringLookup.lookup(5203)));
            }
        }
        return G;
    }

    /**
     * Checks only for null, with no readiness flag; used by r(), s() and t().
     */
    private static void a(r1 component) {
        if (component == null) {
            throw new IllegalStateException(StringLookup.lookup(5204));
        }
    }

    public final void a(boolean enabled) {
        this.A = enabled;
    }

    public final void a(s1 component) {
        // Only counts the call; D is compared with E at the end of a(z1).
        this.D++;
    }

    public final void a(q3 component) {
        this.D++;
    }

    /**
     * Static bridge that lets w0 run the private a(z1).
     */
    public static void a(v0 controller, z1 settings) {
        controller.a(settings);
    }

    public final void i() {
    }

}
