package com.google.android.gms.measurement.a;

import android.app.job.JobParameters;
import android.content.Intent;

/** Stand-in for the host interface of the service helper {@link k3} (outside code), written from its caller: the service implements it. */
public interface o3 {
    /** Stops the service if startId is its latest start; true when it stopped. */
    boolean a(int startId);

    /** Completes a wakeful broadcast's intent. */
    void a(Intent intent);

    /** Reports that the job has finished. */
    void a(JobParameters parameters, boolean reschedule);
}
