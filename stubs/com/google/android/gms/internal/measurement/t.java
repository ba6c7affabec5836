package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for an event (outside code), written from its callers. */
public final class t extends a6 {
    public u[] c = new u[0];
    public String d;
    public Long e;
    public Long f;
    public Long g;
}
