package com.google.android.gms.internal.measurement;

/** Stand-in for the bundled analytics library's message for a string filter (outside code), written from its callers. */
public final class n extends a6 {
    public Integer c;
    public String d;
    public Boolean e;
    public String[] f = new String[0];
}
