package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for a property filter (outside code), written from its callers. */
public final class m extends a6 {
    public Integer c;
    public String d;
    public k e;
    public Boolean f;
    public Boolean g;
}
