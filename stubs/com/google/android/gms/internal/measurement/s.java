package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for an index with a timestamp (outside code), written from its callers. */
public final class s extends a6 {
    public Integer c;
    public Long d;
}
