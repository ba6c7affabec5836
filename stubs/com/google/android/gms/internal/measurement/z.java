package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for a user property (outside code), written from its callers. */
public final class z extends a6 {
    public Long c;
    public String d;
    public String e;
    public Long f;
    public Double h;
}
