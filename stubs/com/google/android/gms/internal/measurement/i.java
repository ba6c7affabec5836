package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for an audience definition (outside code), written from its callers. */
public final class i extends a6 {
    public m[] d = new m[0];
    public j[] e = new j[0];
}
