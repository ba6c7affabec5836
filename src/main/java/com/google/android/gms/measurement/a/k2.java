/*
 * Activity lifecycle listener that passes launch data and timing to an a2. On creation it reads
 * the launching intent's hierarchical URI. On a fresh start it parses the URI into parameters and
 * hands them to a2.b under an origin picked by l4.a(intent). It then checks one query parameter
 * against a set of substrings and hands accepted values to a2.a. Pause and resume read a time from
 * the p3 and post v3 or u3 tasks with it. Created, destroyed, paused, resumed and save-state
 * events are also forwarded to s().
 */
package com.google.android.gms.measurement.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.main.StringLookup;

@TargetApi(14)
public final class k2 implements Application.ActivityLifecycleCallbacks {
    private final a2 a;

    private k2(a2 manager) {
        this.a = manager;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            this.a.b().B().a(StringLookup.get(1246));
            Intent intent = activity.getIntent();
            if (intent != null) {
                Uri data = intent.getData();
                // Opaque URIs, such as mailto: ones, make getQueryParameter throw, so only
                // hierarchical URIs are read.
                if (data != null && data.isHierarchical()) {
                    String str = StringLookup.get(1247);
                    // A non-null bundle means the activity is being recreated from saved state, so
                    // the parsed parameters are not sent again. The query-parameter check below
                    // still runs.
                    if (bundle == null) {
                        Bundle parseUriParams = this.a.k().a(data);
                        this.a.k();
                        // The origin stays str unless l4.a(intent) returns true.
                        String origin = l4.a(intent) ? StringLookup.get(1248) : str;
                        if (parseUriParams != null) {
                            this.a.b(origin, StringLookup.get(1249), parseUriParams);
                        }
                    }
                    String queryParameter = data.getQueryParameter(StringLookup.get(1250));
                    if (TextUtils.isEmpty(queryParameter)) {
                        return;
                    }
                    // The value must contain the first looked-up substring and at least one of the
                    // next five. A value with the first but none of the others is reported and
                    // dropped.
                    boolean z = queryParameter.contains(StringLookup.get(1251)) && (queryParameter.contains(StringLookup.get(1252)) || queryParameter.contains(StringLookup.get(1253)) || queryParameter.contains(StringLookup.get(1254)) || queryParameter.contains(StringLookup.get(1255)) || queryParameter.contains(StringLookup.get(1256)));
                    if (!z) {
                        this.a.b().A().a(StringLookup.get(1257));
                        return;
                    }
                    this.a.b().A().a(StringLookup.get(1258), queryParameter);
                    if (!TextUtils.isEmpty(queryParameter)) {
                        this.a.a(str, StringLookup.get(1259), (Object) queryParameter, true);
                    }
                }
            }
        } catch (Exception e) {
            this.a.b().t().a(StringLookup.get(1260), e);
        }
        this.a.s().a(activity, bundle);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.a.s().a(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.a.s().b(activity);
        p3 sessionTracker = this.a.u();
        // The time is read on the callback itself and passed in, so the posted task gets the
        // moment of the pause, not the moment it runs.
        long currentTimeMillis = sessionTracker.d().b();
        sessionTracker.a().a(new v3(sessionTracker, currentTimeMillis));
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.a.s().c(activity);
        p3 sessionTracker = this.a.u();
        long currentTimeMillis = sessionTracker.d().b();
        sessionTracker.a().a(new u3(sessionTracker, currentTimeMillis));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        this.a.s().b(activity, bundle);
    }

    /**
     * The b2 argument is ignored and only the manager is kept.
     */
    public k2(a2 manager, b2 unused) {
        this(manager);
    }

    /**
     * Start and stop events are not tracked.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
