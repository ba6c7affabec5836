package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for an audience result (outside code), written from its callers. */
public final class r extends a6 {
    public Integer c;
    public x d;
    public x e;
    public Boolean f;
}
