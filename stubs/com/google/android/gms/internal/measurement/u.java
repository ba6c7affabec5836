package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for an event parameter (outside code), written from its callers. */
public final class u extends a6 {
    public String c;
    public String d;
    public Long e;
    public Double g;
}
