package com.google.android.gms.internal.measurement;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

/** Stand-in for the bundled analytics library's job scheduling helper (outside code), written from its caller. */
public final class a_2 {
    private a_2() {
    }

    /** Schedules the job for this app and returns the scheduler's result. */
    public static int a(Context context, JobInfo job, String packageName, String tag) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return scheduler.schedule(job);
    }
}
