/*
 * Schedules a later wake-up for the b4 client after a given delay. A short delay also arms an
 * in-process d5 task (y3); on top of that it uses a JobScheduler job on API 24 and above, or an
 * inexact repeating AlarmManager alarm below that. Each new schedule first cancels the alarm, the
 * task and the job through u(). The job id and the PendingIntent are rebuilt the same way on each
 * call, so the cancel calls match what was scheduled.
 */
package com.google.android.gms.measurement.a;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;

import app.main.StringLookup;

public final class x3 extends a4 {
    private final d5 e;
    /**
     * Initialized after super(config) runs, so e() is available here.
     */
    private final AlarmManager d = 
        (AlarmManager) e().getSystemService(StringLookup.lookup(1558));
    private Integer f;

    public x3(b4 config) {
        super(config);
        // y3 calls back into u() when it fires, so the short-delay task clears the other
        // schedules.
        e = new y3(this, config.s(), config);
    }

    @Override
    public final boolean s() {
        // Cancels the alarm and, on API 24 and above, the job, but not the y3 task; it always
        // returns false.
        d.cancel(w());
        if (Build.VERSION.SDK_INT >= 24) {
            x();
        }
        return false;
    }

    public final void a(long delay) {
        r();
        c();
        Context context = e();
        if (!m0.a(context)) {
            b().A().a(StringLookup.lookup(1564));
        }
        if (!l4.a(context, false)) {
            b().A().a(StringLookup.lookup(1565));
        }
        // Clears earlier schedules before setting new ones.
        u();
        long time = d().b();
        long triggerTime = time + delay;
        // Example: with h.H at 30000 and a delay of 10000, the y3 task is also armed if it is not
        // already pending; a negative h.H counts as 0, so no non-negative delay qualifies.
        if (delay < Math.max(0L, h.H.a().longValue()) && !e.c()) {
            b().B().a(StringLookup.lookup(1566));
            e.a(delay);
        }
        c();
        if (Build.VERSION.SDK_INT >= 24) {
            b().B().a(StringLookup.lookup(1567));
            Context context2 = e();
            ComponentName componentName = new ComponentName(
                context2, StringLookup.lookup(1568));
            int jobId = v();
            PersistableBundle extras = new PersistableBundle();
            extras.putString(StringLookup.lookup(1569), 
                StringLookup.lookup(1570));
            // The deadline is twice the delay: a delay of 60000 gives a minimum latency of 60000
            // and a deadline of 120000.
            JobInfo jobInfo = new JobInfo.Builder(jobId, componentName)
                .setMinimumLatency(delay).setOverrideDeadline(delay << 1)
                .setExtras(extras).build();
            b().B().a(StringLookup.lookup(1571), Integer.valueOf(jobId));
            com.google.android.gms.internal.measurement.a_2.a(context2, jobInfo, 
                StringLookup.lookup(1572), StringLookup.lookup(1573));
        } else {
            b().B().a(StringLookup.lookup(1574));
            // Type 2 is AlarmManager.ELAPSED_REALTIME_WAKEUP; the repeat interval is the larger of
            // h.C and the delay.
            d.setInexactRepeating(2, triggerTime, 
                Math.max(h.C.a().longValue(), delay), w());
        }
    }

    public final void u() {
        r();
        d.cancel(w());
        e.a();
        if (Build.VERSION.SDK_INT >= 24) {
            x();
        }
    }

    @TargetApi(24)
    private final void x() {
        JobScheduler jobScheduler = (JobScheduler) e().getSystemService(StringLookup.lookup(1562));
        int jobId = v();
        b().B().a(StringLookup.lookup(1563), Integer.valueOf(jobId));
        jobScheduler.cancel(jobId);
    }

    // The job id is derived from the package name and cached
    private final int v() {
        if (f == null) {
            String packageName = e().getPackageName();
            // The same package name always gives the same hash, so the scheduling and cancelling
            // paths use one job id.
            f = (StringLookup.lookup(1559) + 
                String.valueOf(packageName)).hashCode();
        }
        return f.intValue();
    }

    private final PendingIntent w() {
        Context context = e();
        // Uses request code 0, flags 0 and an identical intent on each call, so cancel(w())
        // matches the alarm set earlier.
        return PendingIntent.getBroadcast(context, 0, new Intent()
            .setClassName(context, StringLookup.lookup(1560))
            .setAction(StringLookup.lookup(1561)), 0);
    }
}
