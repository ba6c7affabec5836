/*
 * Handles start, bind and job requests on behalf of a Context that also implements o3. The start
 * handler and a(JobParameters) compare the intent action or a job extra with a looked-up string.
 * On a match they queue work through the private a(Runnable), which posts an n3 wrapping the work
 * to b4.a(context).a(). That work calls back into the host through o3's a(int) and a(Intent), or
 * a(JobParameters, false). The bind handler a(Intent) returns a new x0 over b4 only for a matching
 * action.
 */
package com.google.android.gms.measurement.a;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.main.StringLookup;

public final class k3<T extends Context & o3> {
    private final T a;

    public k3(T context) {
        com.google.android.gms.common.internal.p.a(context);
        this.a = context;
    }

    public final void a() {
        v0 instance = v0.a(this.a, null);
        r logger = instance.b();
        instance.c();
        logger.B().a(StringLookup.get(1279));
    }

    public final void b() {
        v0 instance = v0.a(this.a, null);
        r logger = instance.b();
        instance.c();
        logger.B().a(StringLookup.get(1286));
    }

    public final boolean c(Intent intent) {
        if (intent == null) {
            c().t().a(StringLookup.get(1289));
            // Returns true whether or not the intent is null.
            return true;
        }
        String action = intent.getAction();
        c().B().a(StringLookup.get(1290), action);
        return true;
    }

    private final r c() {
        return v0.a(this.a, null).b();
    }

    public final int a(Intent intent, int flags, int startId) {
        v0 instance = v0.a(this.a, null);
        r logger = instance.b();
        if (intent == null) {
            logger.w().a(StringLookup.get(1273));
            // Every path returns 2, which is Service.START_NOT_STICKY, including when the intent
            // is null.
            return 2;
        }
        String action = intent.getAction();
        instance.c();
        logger.B().a(StringLookup.get(1274), Integer.valueOf(startId), action);
        if (StringLookup.get(1275).equals(action)) {
            // The queued work runs a(intent) on the host only if the host's a(startId) returns
            // true.
            a(() -> {
                if (this.a.a(startId)) {
                    logger.B().a(StringLookup.get(1280), Integer.valueOf(startId));
                    c().B().a(StringLookup.get(1281));
                    this.a.a(intent);
                }
            });
        }
        return 2;
    }

    public final void b(Intent intent) {
        if (intent == null) {
            c().t().a(StringLookup.get(1287));
            return;
        }
        String action = intent.getAction();
        c().B().a(StringLookup.get(1288), action);
    }

    private final void a(Runnable runnable) {
        b4 b = b4.a(this.a);
        b.a().a(new n3(this, b, runnable));
    }

    public final IBinder a(Intent intent) {
        if (intent == null) {
            c().t().a(StringLookup.get(1276));
            return null;
        }
        String action = intent.getAction();
        if (StringLookup.get(1277).equals(action)) {
            // Each matching bind creates a new x0; any other action gets null after a message.
            return new x0(b4.a(this.a));
        }
        c().w().a(StringLookup.get(1278), action);
        return null;
    }

    @TargetApi(24)
    public final boolean a(JobParameters jobParameters) {
        v0 instance = v0.a(this.a, null);
        r logger = instance.b();
        String string = jobParameters.getExtras().getString(StringLookup.get(1283));
        instance.c();
        logger.B().a(StringLookup.get(1284), string);
        if (StringLookup.get(1285).equals(string)) {
            // The job is handed back to the host with false only after the queued work runs.
            a(() -> {
                logger.B().a(StringLookup.get(1282));
                this.a.a(jobParameters, false);
            });
            // Returns true whether or not the extra matched.
            return true;
        }
        return true;
    }
}
