/*
 * Resolves configuration values for v0. Static accessors read flags from h, keyed methods ask the
 * replaceable provider c_4 for a string and fall back to the flag's default, and b(String) reads
 * booleans from the app manifest meta-data. The results of n() and s() are cached in fields after
 * the first call. v0 uses p(), q() and s() in its enable and permission checks, and i(String) and
 * q(String) in g().
 */
package com.google.android.gms.measurement.a;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;

import app.main.StringLookup;
import availability.pm.PackageHelper;

public final class v4 extends r1 {
    private Boolean b;
    private Boolean d;
    /**
     * Starts as w4.a; a(x4) replaces it, changing every lookup made through c_4.
     */
    private x4 c_4 = w4.a;

    public v4(v0 v) {
        super(v);
        h.a(v);
    }

    public static String t() {
        return h.k.a();
    }

    public static long u() {
        return h.N.a().longValue();
    }

    public static long v() {
        return h.n.a().longValue();
    }

    public static boolean w() {
        return h.j.a().booleanValue();
    }

    public static boolean x() {
        return h.e0.a().booleanValue();
    }

    public final void a(x4 valueProvider) {
        this.c_4 = valueProvider;
    }

    /**
     * A null key or an empty provider value gives the flag's default a(); otherwise the parsed int
     * is passed to flag.a(Integer). A value such as "abc" throws NumberFormatException and also
     * falls back to the default.
     */
    public final int b(String key, h.a_2<Integer> flag) {
        if (key == null) {
            return flag.a().intValue();
        }
        String resolved = this.c_4.a(key, flag.b());
        if (TextUtils.isEmpty(resolved)) {
            return flag.a().intValue();
        }
        try {
            return flag.a(Integer.valueOf(Integer.parseInt(resolved))).intValue();
        } catch (NumberFormatException e) {
            return flag.a().intValue();
        }
    }

    /**
     * Boolean.parseBoolean yields false for any string other than "true" (any case), so a
     * non-empty unparsable value gives flag.a(false) rather than the default.
     */
    public final boolean c(String key, h.a_2<Boolean> flag) {
        if (key == null) {
            return flag.a().booleanValue();
        }
        String resolved = this.c_4.a(key, flag.b());
        if (TextUtils.isEmpty(resolved)) {
            return flag.a().booleanValue();
        }
        return flag.a(Boolean.valueOf(Boolean.parseBoolean(resolved))).booleanValue();
    }

    public final boolean d(String key, h.a_2<Boolean> flag) { // same as c(String, h.a_2)
        if (key == null) {
            return flag.a().booleanValue();
        }
        String resolved = this.c_4.a(key, flag.b());
        if (TextUtils.isEmpty(resolved)) {
            return flag.a().booleanValue();
        }
        return flag.a(Boolean.valueOf(Boolean.parseBoolean(resolved))).booleanValue();
    }


    /**
     * Each of these keyed shortcuts checks one h flag through c(String, h.a_2).
     */
    public final boolean e(String key) {
        return c(key, h.S);
    }

    public final boolean f(String key) {
        return c(key, h.U);
    }

    public final boolean g(String key) {
        return c(key, h.V);
    }

    public final boolean h(String key) {
        return c(key, h.W);
    }

    public final boolean i(String key) {
        return c(key, h.X);
    }

    public final boolean j(String key) {
        return c(key, h.Z);
    }

    public final boolean k(String key) {
        return c(key, h.a0);
    }

    public final boolean l(String key) {
        return c(key, h.b0);
    }

    public final boolean m(String key) {
        return c(key, h.d0);
    }

    public final boolean n(String key) {
        return c(key, h.c0);
    }

    /**
     * Computed once under double-checked locking on this. It is true when the app's processName
     * equals l.a(), and false for a null processName. A null applicationInfo gives TRUE plus a
     * message through b().t().
     */
    public final boolean n() {
        if (this.d == null) {
            synchronized (this) {
                if (this.d == null) {
                    ApplicationInfo applicationInfo = e().getApplicationInfo();
                    String currentProcess = com.google.android.gms.common.util.l.a();
                    if (applicationInfo != null) {
                        String processName = applicationInfo.processName;
                        this.d = Boolean.valueOf(processName != null && processName.equals(currentProcess));
                    }
                    if (this.d == null) {
                        this.d = Boolean.TRUE;
                        b().t().a(StringLookup.lookup(5347));
                    }
                }
            }
        }
        return this.d.booleanValue();
    }

    /**
     * Calls c(), then returns a constant that v0 logs during a(z1).
     */
    public final long o() {
        c();
        return 14700L;
    }

    /**
     * A missing manifest entry counts as false.
     */
    public final boolean p() {
        c();
        Boolean flag = b(StringLookup.lookup(5348));
        return flag != null && flag.booleanValue();
    }

    /**
     * Returns null when the manifest has no entry, which f() in v0 treats as unset before moving
     * to the next source.
     */
    public final Boolean q() {
        c();
        return b(StringLookup.lookup(5349));
    }

    /**
     * Invokes a static two-String method found by reflection, passing a looked-up key and a
     * default. Each of the four reflection exceptions is reported through b().t(), and the default
     * is then returned.
     */
    public final String r() {
        String defaultValue = StringLookup.lookup(5350);
        String className = StringLookup.lookup(5351);
        try {
            return (String) Class.forName(className).getMethod(StringLookup.lookup(5352), String.class, String.class).invoke(null, StringLookup.lookup(5353), defaultValue);
        } catch (ClassNotFoundException e) {
            b().t().a(StringLookup.lookup(5357), e);
        } catch (NoSuchMethodException e2) {
            b().t().a(StringLookup.lookup(5356), e2);
        } catch (IllegalAccessException e3) {
            b().t().a(StringLookup.lookup(5355), e3);
        } catch (InvocationTargetException e4) {
            b().t().a(StringLookup.lookup(5354), e4);
        }
        return defaultValue;
    }

    /**
     * The first result of b(String) is cached, with null stored as FALSE. The return value is also
     * true whenever a.D() is false, which is read on every call.
     */
    public final boolean s() {
        if (this.b == null) {
            this.b = b(StringLookup.lookup(5358));
            if (this.b == null) {
                this.b = Boolean.FALSE;
            }
        }
        return this.b.booleanValue() || !a.D();
    }

    public final int a(String key) {
        return b(key, h.y);
    }

    /**
     * True only when the provider value for the key equals one looked-up string; a different
     * looked-up string is passed as the default.
     */
    public final boolean d(String key) {
        String resolved = this.c_4.a(key, StringLookup.lookup(5345));
        return StringLookup.lookup(5346).equals(resolved);
    }

    public final boolean o(String key) {
        return c(key, h.f0);
    }

    /**
     * Same fallback rules as b(String, h.a_2), with Long.parseLong instead.
     */
    public final long a(String key, h.a_2<Long> flag) {
        if (key == null) {
            return flag.a().longValue();
        }
        String resolved = this.c_4.a(key, flag.b());
        if (TextUtils.isEmpty(resolved)) {
            return flag.a().longValue();
        }
        try {
            return flag.a(Long.valueOf(Long.parseLong(resolved))).longValue();
        } catch (NumberFormatException e) {
            return flag.a().longValue();
        }
    }

    public final boolean q(String key) {
        return c(key, h.h0);
    }

    public final boolean p(String key) {
        return c(key, h.g0_2);
    }

    public final boolean s(String key) {
        return c(key, h.k0);
    }

    /**
     * Same shape as d(String), with its own pair of looked-up strings.
     */
    public final boolean c(String key) {
        String resolved = this.c_4.a(key, StringLookup.lookup(5343));
        return StringLookup.lookup(5344).equals(resolved);
    }

    /**
     * Returns null, after reporting through b().t(), when there is no package manager, no app
     * info, no meta-data, or a NameNotFoundException. A missing key returns null silently. Flag
     * 128 is PackageManager.GET_META_DATA, which fills metaData; Bundle.getBoolean returns false
     * for a non-boolean value.
     */
    public final Boolean b(String key) {
        com.google.android.gms.common.internal.p.b(key);
        try {
            if (e().getPackageManager() == null) {
                b().t().a(StringLookup.lookup(5339));
                return null;
            }
            ApplicationInfo info = PackageHelper.from(e()).getApplicationInfo(e().getPackageName(), 128);
            if (info == null) {
                b().t().a(StringLookup.lookup(5340));
                return null;
            }
            if (info.metaData == null) {
                b().t().a(StringLookup.lookup(5341));
                return null;
            }
            if (!info.metaData.containsKey(key)) {
                return null;
            }
            return Boolean.valueOf(info.metaData.getBoolean(key));
        } catch (PackageManager.NameNotFoundException e) {
            b().t().a(StringLookup.lookup(5342), e);
            return null;
        }
    }

    public final boolean r(String key) {
        return c(key, h.i0);
    }

    /**
     * A null key forces c() to return the flag's default.
     */
    public final boolean a(h.a_2<Boolean> flag) {
        return c(null, flag);
    }

}
