package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for an event filter (outside code), written from its callers. */
public final class j extends a6 {
    public Integer c;
    public String d;
    public k[] e = new k[0];
    public l g;
    public Boolean h;
    public Boolean i;
}
