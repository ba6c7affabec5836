package com.google.android.gms.measurement.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Stand-in for the host interface of the receiver helper {@link m0} (outside code), written from its caller: the receiver implements it. */
public interface p0 {
    /** Starts the host's service with the intent. */
    void a(Context context, Intent intent);

    /** Lets the broadcast outlive onReceive. */
    BroadcastReceiver.PendingResult a();
}
