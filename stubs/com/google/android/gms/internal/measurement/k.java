package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for a parameter filter (outside code), written from its callers. */
public final class k extends a6 {
    public n c;
    public l d;
    public Boolean e;
    public String f;
}
