package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for an upload request (outside code), written from its callers. */
public final class v extends a6 {
    public w[] c = new w[0];
}
