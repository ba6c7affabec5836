package com.google.android.gms.measurement.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;

/**
 * Plain stand-in for the bundled analytics library's install-referrer task (outside code), written from its
 * caller {@link m0}. The original's rules for storing and reporting a referrer went with it; this task logs
 * the referrer's parameters and click time and finishes the broadcast.
 */
public final class o0 implements Runnable {
    private final long clickMillis;
    private final Bundle params;
    private final r logger;
    private final BroadcastReceiver.PendingResult pendingResult;

    public o0(m0 receiver, v0 controller, long clickMillis, Bundle params, Context context, r logger,
              BroadcastReceiver.PendingResult pendingResult) {
        this.clickMillis = clickMillis;
        this.params = params;
        this.logger = logger;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        logger.B().a("Install referrer", params, clickMillis);
        if (pendingResult != null) {
            pendingResult.finish();
        }
    }
}
