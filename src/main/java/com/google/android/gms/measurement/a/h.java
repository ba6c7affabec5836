/*
 * Registry of typed configuration flags, plus static hooks shared with the measurement code. The
 * static initializer creates one list per value type and registers each flag into it through the
 * a_2 factories. a(s4) later stores the reader source and binds every registered flag to a reader
 * obtained from the shared x0 g. Reading a flag returns its default until h.a is set; after that
 * it returns either a cached value or a fresh read, depending on s4.a(). A SecurityException goes
 * to a(Exception), which logs it through the controller stored by a(v0) only when an availability
 * check passes.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.main.StringLookup;
import availability.AvailabilityChecker;

public final class h {
    /**
     * Set by a(s4); while it is null, a() on any flag returns that flag's default.
     */
    public static s4 a;
    /**
     * Controller that a(Exception) uses for its context and logger; volatile so that a value
     * stored by a(v0) on one thread is seen by the others.
     */
    private static volatile v0 h_2;
    /**
     * Cached result of the availability check in a(Exception): null until first needed, then
     * reused for each later exception.
     */
    private static Boolean i;
    /**
     * Shared reader source; e() binds each flag's reader through it.
     */
    private static final com.google.android.gms.internal.measurement.x0 g;
    /**
     * One registration list per value type, filled by the a_2 factories during class
     * initialization and walked by both c() and e().
     */
    public static List<a_2<Integer>> b;
    public static List<a_2<Long>> c_4;
    public static List<a_2<Boolean>> d;
    public static List<a_2<String>> e;
    public static List<a_2<Double>> f_2;

    public static a_2<Boolean> j;
    public static a_2<Long> l;
    public static a_2<Long> m;
    public static a_2<Long> n;
    public static a_2<String> k;
    public static a_2<String> o;
    public static a_2<String> p;
    public static a_2<Integer> q;
    public static a_2<Integer> r;
    public static a_2<Integer> s;
    public static a_2<Integer> t;
    public static a_2<Integer> u;
    public static a_2<Integer> v;
    public static a_2<Integer> w;
    public static a_2<Integer> x;
    public static a_2<Integer> y;
    public static a_2<Integer> z;
    public static a_2<String> A;
    public static a_2<Long> B;
    public static a_2<Long> C;
    public static a_2<Long> D;
    public static a_2<Long> E;
    public static a_2<Long> F;
    public static a_2<Long> G;
    public static a_2<Long> H;
    public static a_2<Long> I;
    public static a_2<Long> J;
    public static a_2<Long> K;
    public static a_2<Long> L;
    public static a_2<Integer> M;
    public static a_2<Long> N;
    public static a_2<Integer> O;
    public static a_2<Integer> P;
    public static a_2<Long> Q;
    public static a_2<Integer> R;

    public static a_2<Boolean> S;
    public static a_2<Boolean> T;
    public static a_2<Boolean> U;
    public static a_2<Boolean> V;
    public static a_2<Boolean> W;
    public static a_2<Boolean> X;
    public static a_2<Boolean> Y;
    public static a_2<Boolean> Z;
    public static a_2<Boolean> a0;
    public static a_2<Boolean> b0;
    public static a_2<Boolean> c0;
    public static a_2<Boolean> d0;
    public static a_2<Boolean> e0;
    public static a_2<Boolean> f0;
    public static a_2<Boolean> g0_2;
    public static a_2<Boolean> h0;
    public static a_2<Boolean> i0;
    public static a_2<Boolean> j0;
    public static a_2<Boolean> k0;
    public static a_2<Boolean> l0;

    public static a_2<Boolean> m0;
    public static a_2<Boolean> n0;
    public static a_2<Boolean> o0;
    public static a_2<Boolean> p0;

    /**
     * Builds a q0 value from a looked-up string, passes it to g0.a together with the context's
     * ContentResolver, and returns the a() result of the object it gets back.
     */
    public static Map<String, String> a(Context context) {
        return com.google.android.gms.internal.measurement.g0.a(context.getContentResolver(),
                com.google.android.gms.internal.measurement.q0.a(StringLookup.get(2260))).a();
    }

    public static void a(v0 controller) {
        h.h_2 = controller;
    }

    /**
     * An exception is logged only when a controller has been stored and the availability check for
     * its context returned 0; with no controller it is dropped silently.
     */
    public static void a(Exception e) {
        if (h.h_2 != null) {
            Context context = h.h_2.e();
            // The check runs on the first exception that reaches here, and its Boolean result is
            // kept so later calls skip it.
            if (h.i == null) {
                h.i = AvailabilityChecker.getInstance().check(context, 12451000) == 0;
            }
            if (h.i.booleanValue()) {
                h.h_2.b().t().a(StringLookup.get(2261), e);
            }
        }
    }

    /**
     * Stores the source and then rebinds every registered flag's reader through e(); flag reads go
     * beyond defaults only after this call.
     */
    public static void a(s4 utility) {
        a = utility;
        a_2.d();
    }

    public static com.google.android.gms.internal.measurement.x0 a() {
        return g;
    }

    /**
     * One configuration flag: d is its key, b is the default returned whenever no live value is
     * available, a is the reader bound by e(), and c is the last value cached by c(). c is
     * volatile so that a refresh on one thread is visible to readers on others.
     */
    public static final class a_2<T> {
        private com.google.android.gms.internal.measurement.r0<T> a;
        private final T b;
        private final String d;
        private volatile T c;

        /**
         * The third argument is discarded, so only defaultValue affects behaviour.
         */
        private a_2(String s, T defaultValue, T value) {
            this.d = s;
            this.b = defaultValue;
        }

        /**
         * Each factory appends the new flag to its type's list; that registration is what makes
         * e() bind the flag and c() refresh it, even when the caller keeps no reference to it.
         */
        public static a_2<Boolean> a(String key, boolean defaultValue, boolean value) {
            a_2<Boolean> f = new a_2<>(key, defaultValue, value);
            h.d.add(f);
            return f;
        }

        // Reads every registered flag off the main thread and caches the values.
        private static void c() {
            // The class lock keeps a refresh from interleaving with e() rebinding readers. The try
            // covers all five loops, so a SecurityException stops the refresh at that flag, and
            // the flags after it keep their previous cached values.
            synchronized (a_2.class) {
                // A refresh is refused with IllegalStateException while s4.a() is true; a() calls
                // this method only in the opposite branch.
                if (s4.a()) {
                    throw new IllegalStateException(StringLookup.get(155));
                }
                s4 current = h.a;
                try {
                    Iterator<a_2<Boolean>> it = h.d.iterator();
                    while (it.hasNext()) {
                        a_2<Boolean> f = it.next();
                        // Relies on f.a having been bound by e(), which a(s4) triggers right after
                        // setting h.a.
                        f.c = f.a.a();
                    }
                    Iterator<a_2<String>> it2 = h.e.iterator();
                    while (it2.hasNext()) {
                        a_2<String> f = it2.next();
                        f.c = f.a.a();
                    }
                    Iterator<a_2<Long>> it3 = h.c_4.iterator();
                    while (it3.hasNext()) {
                        a_2<Long> f = it3.next();
                        f.c = f.a.a();
                    }
                    Iterator<a_2<Integer>> it4 = h.b.iterator();
                    while (it4.hasNext()) {
                        a_2<Integer> f = it4.next();
                        f.c = f.a.a();
                    }
                    Iterator<a_2<Double>> it5 = h.f_2.iterator();
                    while (it5.hasNext()) {
                        a_2<Double> f = it5.next();
                        f.c = f.a.a();
                    }
                } catch (SecurityException e) {
                    h.a(e);
                }
            }
        }

        /**
         * Entry point used by a(s4) to rebind all readers.
         */
        public static void d() {
            e();
        }

        /**
         * Each flag's reader is requested from g with the flag's key and its default unboxed to
         * the primitive type. Running this again replaces the readers but leaves the values cached
         * in c untouched.
         */
        private static void e() {
            synchronized (a_2.class) {

                for (a_2<Boolean> f : h.d) {
                    f.a = h.a().a(f.d, f.b.booleanValue());
                }
                for (a_2<String> f : h.e) {
                    f.a = h.a().a(f.d, f.b);
                }
                for (a_2<Long> f : h.c_4) {
                    f.a = h.a().a(f.d, f.b.longValue());
                }
                for (a_2<Integer> f : h.b) {
                    f.a = h.a().a(f.d, f.b.intValue());
                }
                for (a_2<Double> f : h.f_2) {
                    f.a = h.a().a(f.d, f.b.doubleValue());
                }
            }
        }

        public final String b() {
            return d;
        }

        public static a_2<String> a(String key, String defaultValue, String value) {
            a_2<String> f = new a_2<>(key, defaultValue, value);
            h.e.add(f);
            return f;
        }

        public static a_2<Long> a(String key, long defaultValue, long value) {
            a_2<Long> f = new a_2<>(key, defaultValue, value);
            h.c_4.add(f);
            return f;
        }

        public static a_2<Integer> a(String key, int defaultValue, int value) {
            a_2<Integer> f = new a_2<>(key, defaultValue, value);
            h.b.add(f);
            return f;
        }

        public static a_2<Double> a(String key, double defaultValue, double value) {
            a_2<Double> f = new a_2<>(key, -3.0d, -3.0d);
            h.f_2.add(f);
            return f;
        }

        /**
         * With no source yet, this returns the default. When s4.a() is true, it returns the last
         * cached value, or the default if no refresh has cached one yet. Otherwise it first
         * refreshes every flag's cache via c(), then reads this flag live; on a SecurityException
         * it logs the exception and falls back to the reader's b().
         */
        public final T a() {
            if (h.a == null) {
                return b;
            } else {
                // In this branch only cached data is used and no reader is called.
                if (s4.a()) {
                    if (c == null) {
                        return b;
                    } else {
                        return c;
                    }
                } else {
                    // Refreshing every flag here fills the caches that later reads in the s4.a()
                    // branch depend on.
                    c();
                    try {
                        return this.a.a();
                    } catch (SecurityException e) {
                        h.a(e);
                        return this.a.b();
                    }
                }
            }
        }

        /**
         * Same as a(), except that a non-null argument wins outright and no read happens; for
         * example, a(5) returns 5 even when the source is set.
         */
        public final T a(T value) {
            if (value != null) {
                return value;
            } else if (h.a == null) {
                return b;
            } else {
                if (s4.a()) {
                    if (c == null) {
                        return b;
                    } else {
                        return c;
                    }
                } else {
                    c();
                    try {
                        return this.a.a();
                    } catch (SecurityException e) {
                        h.a(e);
                        return this.a.b();
                    }
                }
            }
        }
    }

    static {
        // The lists must exist before the first factory call below, because each registration adds
        // to them; g only has to exist before e() runs.
        h.b = new ArrayList<>();
        h.c_4 = new ArrayList<>();
        h.d = new ArrayList<>();

        e = new ArrayList<>();
        f_2 = new ArrayList<>();
        g = new com.google.android.gms.internal.measurement.x0(com.google.android.gms.internal.measurement.q0.a(StringLookup.get(2184)));
        String flagName;
        String flagDefault;
        // Flags registered without keeping the result are still bound and refreshed along with the
        // rest.
        a_2.a(StringLookup.get(2185), false, false);
        a_2.a(StringLookup.get(2186), false, false);
        a_2.a(StringLookup.get(2187), false, false);
        a_2.a(StringLookup.get(2188), false, false);
        j = a_2.a(StringLookup.get(2189), false, false);
        k = a_2.a(StringLookup.get(2190), StringLookup.get(2191), StringLookup.get(2192));
        l = a_2.a(StringLookup.get(2193), 10000L, 10000L);
        m = a_2.a(StringLookup.get(2194), 86400000L, 86400000L);
        // The default here is 86400000; the 3600000 argument is dropped by the constructor.
        n = a_2.a(StringLookup.get(2195), 86400000L, 3600000L);
        flagName = StringLookup.get(2196);
        flagDefault = StringLookup.get(2197);
        o = a_2.a(flagName, flagDefault, flagDefault);
        flagName = StringLookup.get(2198);
        flagDefault = StringLookup.get(2199);
        p = a_2.a(flagName, flagDefault, flagDefault);
        q = a_2.a(StringLookup.get(2200), 100, 100);
        r = a_2.a(StringLookup.get(2201), 65536, 65536);
        s = a_2.a(StringLookup.get(2202), 65536, 65536);
        t = a_2.a(StringLookup.get(2203), 1000, 1000);
        u = a_2.a(StringLookup.get(2204), 100000, 100000);
        v = a_2.a(StringLookup.get(2205), 1000, 1000);
        w = a_2.a(StringLookup.get(2206), 50000, 50000);
        x = a_2.a(StringLookup.get(2207), 500, 500);
        y = a_2.a(StringLookup.get(2208), 10, 10);
        z = a_2.a(StringLookup.get(2209), 100000, 100000);
        flagName = StringLookup.get(2210);
        flagDefault = StringLookup.get(2211);
        A = a_2.a(flagName, flagDefault, flagDefault);
        B = a_2.a(StringLookup.get(2212), 43200000L, 43200000L);
        C = a_2.a(StringLookup.get(2213), 3600000L, 3600000L);
        D = a_2.a(StringLookup.get(2214), 3600000L, 3600000L);
        E = a_2.a(StringLookup.get(2215), 10000L, 10000L);
        F = a_2.a(StringLookup.get(2216), 1000L, 1000L);
        G = a_2.a(StringLookup.get(2217), 500L, 500L);
        H = a_2.a(StringLookup.get(2218), 60000L, 60000L);
        I = a_2.a(StringLookup.get(2219), 86400000L, 86400000L);
        J = a_2.a(StringLookup.get(2220), 604800000L, 604800000L);
        K = a_2.a(StringLookup.get(2221), 15000L, 15000L);
        L = a_2.a(StringLookup.get(2222), 1800000L, 1800000L);
        M = a_2.a(StringLookup.get(2223), 6, 6);
        N = a_2.a(StringLookup.get(2224), 2419200000L, 2419200000L);
        O = a_2.a(StringLookup.get(2225), 4, 4);
        P = a_2.a(StringLookup.get(2226), 200, 200);
        Q = a_2.a(StringLookup.get(2227), 5000L, 5000L);
        a_2.a(StringLookup.get(2228), false, false);
        flagName = StringLookup.get(2229);
        flagDefault = StringLookup.get(2230);
        a_2.a(flagName, flagDefault, flagDefault);
        a_2.a(StringLookup.get(2231), -1L, -1L);
        a_2.a(StringLookup.get(2232), -2, -2);
        a_2.a(StringLookup.get(2233), -3.0D, -3.0D);
        R = a_2.a(StringLookup.get(2234), 50, 50);

        S = a_2.a(StringLookup.get(2235), true, true);
        T = a_2.a(StringLookup.get(2236), true, true);
        U = a_2.a(StringLookup.get(2237), false, false);
        V = a_2.a(StringLookup.get(2238), true, true);
        W = a_2.a(StringLookup.get(2239), true, true);
        X = a_2.a(StringLookup.get(2240), true, true);
        // The default is true; the false argument has no effect.
        Y = a_2.a(StringLookup.get(2241), true, false);
        Z = a_2.a(StringLookup.get(2242), false, false);
        a0 = a_2.a(StringLookup.get(2243), false, false);
        b0 = a_2.a(StringLookup.get(2244), false, false);
        c0 = a_2.a(StringLookup.get(2245), false, false);
        d0 = a_2.a(StringLookup.get(2246), false, false);
        e0 = a_2.a(StringLookup.get(2247), false, false);
        f0 = a_2.a(StringLookup.get(2248), false, false);
        g0_2 = a_2.a(StringLookup.get(2249), false, false);
        h0 = a_2.a(StringLookup.get(2250), false, false);
        i0 = a_2.a(StringLookup.get(2251), false, false);
        j0 = a_2.a(StringLookup.get(2252), true, true);
        k0 = a_2.a(StringLookup.get(2253), false, false);
        l0 = a_2.a(StringLookup.get(2254), false, false);
        a_2.a(StringLookup.get(2255), true, true);
        m0 = a_2.a(StringLookup.get(2256), true, true);
        n0 = a_2.a(StringLookup.get(2257), false, false);
        o0 = a_2.a(StringLookup.get(2258), false, false);
        p0 = a_2.a(StringLookup.get(2259), true, true);
    }
}
