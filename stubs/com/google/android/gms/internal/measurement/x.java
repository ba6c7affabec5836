package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for the result bits of an audience (outside code), written from its callers. */
public final class x extends a6 {
    public long[] c = new long[0];
    public long[] d = new long[0];
    public s[] e = new s[0];
    public y[] f = new y[0];
}
