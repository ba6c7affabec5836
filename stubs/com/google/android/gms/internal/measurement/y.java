package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for an index with timestamps (outside code), written from its callers. */
public final class y extends a6 {
    public Integer c;
    public long[] d = new long[0];
}
