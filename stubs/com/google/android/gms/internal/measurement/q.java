package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for a configuration setting (outside code), written from its callers. */
public final class q extends a6 {
    public String c;
    public String d;
}
