package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for a number filter (outside code), written from its callers. */
public final class l extends a6 {
    public Integer c;
    public Boolean d;
    public String e;
    public String f;
    public String g;
}
