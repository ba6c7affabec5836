package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for a remote configuration (outside code), written from its callers. */
public final class p extends a6 {
    public Long c;
    public String d;
    public q[] f = new q[0];
    public o[] g = new o[0];
    public i[] h = new i[0];
}
