package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the bundled analytics library's handler (outside code), written from its callers. */
public class d_2 extends Handler {
    public d_2(Looper looper) {
        super(looper);
    }
}
