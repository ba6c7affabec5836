package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for a per-event configuration (outside code), written from its callers. */
public final class o extends a6 {
    public String c;
    public Boolean d;
    public Boolean e;
    public Integer f;
}
