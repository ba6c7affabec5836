/*
 * Gathers this app's identity data (package name, installer package, version name and code, two
 * ids and a ContextCheck flag) and hands it out as a p4. z() fills the fields from PackageManager
 * and c_2 lookups. The getters B to F each call w() before reading a field. a() reads the fields
 * through those getters, adds values from this.m(), this.l() and this.a, and builds the p4. G()
 * supplies one optional string by reflection, and a() caches a timestamp in g the first time it
 * finds g at zero.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

import app.main.StringLookup;
import support.common.base.shared.util.check.ContextCheck;

public final class l extends q3 {
    private String c_4;
    private String d;
    /**
     * Version code; stays Integer.MIN_VALUE when z() finds no PackageManager or no package info.
     */
    private int e;
    private String f;
    /**
     * Cached timestamp from this.a.s(); z() resets it to 0 so the next a() call recomputes it.
     */
    private long g;
    private long h;
    /**
     * 1 or 0 from ContextCheck on API 16 and up, always 0 below that.
     */
    private int i;
    private String j;
    private String k;

    public l(final v0 app) {
        super(app);
    }

    // Loads an optional class by reflection, obtains an instance from it and reads a string value.
    private final String G() {
        try {
            // A ClassNotFoundException here returns null without logging, unlike the two inner
            // failures, which log at y() and x() respectively.
            final Class<?> loadClass = this.e().getClassLoader().loadClass(StringLookup.lookup(3219));
            if (loadClass == null) {
                return null;
            }
            try {
                // Static factory method taking a Context, invoked with a null receiver; its result
                // is the instance queried below.
                final Object invoke = loadClass.getDeclaredMethod(StringLookup.lookup(3220), new Class[] { Context.class }).invoke(null, this.e());
                if (invoke == null) {
                    return null;
                }
                try {
                    // No-argument method on the instance from the factory; its string result is
                    // returned as is.
                    return (String)loadClass.getDeclaredMethod(StringLookup.lookup(3221), new Class[0]).invoke(invoke, new Object[0]);
                }
                catch (Exception ex) {
                    this.b().y().a(StringLookup.lookup(3222));
                    return null;
                }
            }
            catch (Exception ex2) {
                this.b().x().a(StringLookup.lookup(3223));
                return null;
            }
        }
        catch (ClassNotFoundException ex3) {
            return null;
        }
    }

    public final String B() {
        this.w();
        return this.j;
    }

    public final String C() {
        this.w();
        return this.c_4;
    }

    public final String D() {
        this.w();
        return this.k;
    }

    public final int E() {
        this.w();
        return this.e;
    }

    public final int F() {
        this.w();
        return this.i;
    }

    public final p4 a(final String s) {
        this.f();
        this.g();
        final Object creator = p4.CREATOR;
        final String packageName2 = this.C();
        final String gmpAppId = this.B();
        this.w();
        final String versionName = this.d;
        final long versionCode = this.E();
        this.w();
        final String installerPackageName = this.f;
        final long versionCode2 = this.m().o();
        this.w();
        this.f();
        // Computed at most once after each z(), because z() sets g to 0 and this block stores a
        // nonzero result for later calls.
        if (this.g == 0L) {
            this.g = this.a.s().a(this.e(), this.e().getPackageName());
        }
        final long firstOpenTimestamp = this.g;
        final boolean collectionEnabled = this.a.f();
        // Passed to p4 as the negation of l().u.
        final boolean b = !this.l().u;
        this.f();
        this.g();
        final boolean packageBlocked = this.m().h(this.c_4);
        String reflectAppInstanceId = null;
        // The reflective lookup is skipped, leaving null, only when m().h(c_4) is true and
        // this.a.f() is false.
        if (!packageBlocked || this.a.f()) {
            reflectAppInstanceId = this.G();
        }
        this.w();
        final long sessionTimestamp = this.h;
        final long minTimestamp = this.a.F();
        final int playServicesFlag = this.F();
        final v4 appConfig = this.m();
        appConfig.g();
        final Boolean metaDataBoolean = appConfig.b(StringLookup.lookup(3224));
        // A missing metadata value (null) counts as true, so only an explicit false yields false;
        // the same rule applies at 123.
        final boolean booleanValue = metaDataBoolean == null || metaDataBoolean;
        final v4 appConfig2 = this.m();
        appConfig2.g();
        final Boolean metaDataBoolean2 = appConfig2.b(StringLookup.lookup(3225));
        final boolean booleanValue2 = metaDataBoolean2 == null || metaDataBoolean2;
        final boolean just = this.l().z();
        final String instanceId = this.D();
        // Arguments must follow p4's constructor order; the caller's s goes in the eighth
        // position.
        return new p4(packageName2, gmpAppId, versionName, versionCode, installerPackageName, versionCode2, firstOpenTimestamp, s, collectionEnabled, b, reflectAppInstanceId, sessionTimestamp, minTimestamp, playServicesFlag, booleanValue, booleanValue2, just, instanceId);
    }

    @Override
    public final boolean y() {
        return true;
    }

    @Override
    public final void z() {
        final String packageName = this.e().getPackageName();
        final PackageManager packageManager = this.e().getPackageManager();
        String versionName = StringLookup.lookup(3226);
        final String fallback = StringLookup.lookup(3227);
        String installerPackageName = StringLookup.lookup(3228);
        // Integer.MIN_VALUE marks an unknown version code when package info cannot be read.
        int versionCode = Integer.MIN_VALUE;
        // Without a PackageManager, version name and installer keep their lookup defaults and only
        // the package name is real.
        if (packageManager == null) {
            this.b().t().a(StringLookup.lookup(3229), r.a(packageName));
        }
        else {
            try {
                installerPackageName = packageManager.getInstallerPackageName(packageName);
            }
            catch (IllegalArgumentException ex2) {
                this.b().t().a(StringLookup.lookup(3230), r.a(packageName));
            }
            // A null installer is replaced by one lookup value, and one specific installer value
            // is mapped to the shared fallback.
            if (installerPackageName == null) {
                installerPackageName = StringLookup.lookup(3231);
            }
            else if (StringLookup.lookup(3232).equals(installerPackageName)) {
                installerPackageName = fallback;
            }
            // applicationName is used only in the not-found log message below.
            String applicationName = versionName;
            try {
                final PackageInfo packageInfo = packageManager.getPackageInfo(this.e().getPackageName(), 0);
                if (packageInfo != null) {
                    final CharSequence applicationLabel = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(applicationLabel)) {
                        applicationName = applicationLabel.toString();
                    }
                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            }
            catch (PackageManager.NameNotFoundException ex3) {
                this.b().t().a(StringLookup.lookup(3233), r.a(packageName), applicationName);
            }
        }
        this.c_4 = packageName;
        this.f = installerPackageName;
        this.d = versionName;
        this.e = versionCode;
        // Reset so that a() recomputes the timestamp from the freshly loaded package data.
        this.g = 0L;
        this.c();
        final Status status = com.google.android.gms.common.api.internal.c_2.a(this.e());
        boolean reportIds = true;
        final boolean empty = TextUtils.isEmpty(this.a.A());
        final String compareValue = StringLookup.lookup(3234);
        // True if status is non-null and status.d() holds, or if this.a.A() is non-empty and
        // this.a.B() equals compareValue; the non-short-circuit | evaluates both sides.
        final boolean b = (status != null && status.d()) | (!empty && compareValue.equals(this.a.B()));
        if (!b) {
            if (status == null) {
                this.b().t().a(StringLookup.lookup(3235));
            }
            else {
                this.b().t().a(StringLookup.lookup(3236), status.b(), status.c());
            }
        }
        // reportIds stays true only when b holds, m().p() is false, and either debugFlag is true
        // or it is null while c_2.b() is false; every other path clears it.
        if (b) {
            final Boolean debugFlag = this.m().q();
            if (this.m().p()) {
                if (this.a.z()) {
                    this.b().z().a(StringLookup.lookup(3237));
                }
                reportIds = false;
            }
            else if (debugFlag != null && !debugFlag) {
                if (this.a.z()) {
                    this.b().z().a(StringLookup.lookup(3238));
                }
                reportIds = false;
            }
            else if (debugFlag != null || !com.google.android.gms.common.api.internal.c_2.b()) {
                this.b().B().a(StringLookup.lookup(3240));
            }
            else {
                this.b().z().a(StringLookup.lookup(3239));
                reportIds = false;
            }
        }
        else {
            reportIds = false;
        }
        // j and k start at the fallback so they have a value if the lookups below throw.
        this.j = fallback;
        this.k = fallback;
        this.h = 0L;
        this.c();
        // Same condition as the second half of b; k takes this.a.A() but is overwritten at 229
        // when appId is non-empty.
        if (!TextUtils.isEmpty(this.a.A()) && compareValue.equals(this.a.B())) {
            this.k = this.a.A();
        }
        try {
            final String appId = com.google.android.gms.common.api.internal.c_2.a();
            this.j = !TextUtils.isEmpty(appId) ? appId : fallback;
            if (!TextUtils.isEmpty(appId)) {
                this.k = new com.google.android.gms.common.internal.t(this.e()).a(StringLookup.lookup(3241));
            }
            if (reportIds) {
                this.b().B().a(StringLookup.lookup(3242), this.c_4, this.j);
            }
        }
        catch (IllegalStateException ex) {
            this.b().t().a(StringLookup.lookup(3243), r.a(packageName), ex);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            this.i = ContextCheck.test(this.e()) ? 1 : 0;
            return;
        }
        this.i = 0;
    }
}
