package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IInterface;

/** Stand-in for the install-referrer service interface (outside code), written from its callers. */
public interface a1 extends IInterface {
    /** Sends a request bundle and returns the reply. */
    Bundle b(Bundle request);
}
