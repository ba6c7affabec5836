package com.google.android.gms.measurement.a;

/** Stand-in for the bundled analytics library's screen record (outside code), written from its callers. */
public final class n2 {
    /** Screen name. */
    public final String a;
    /** Screen class. */
    public final String b;
    /** Screen id. */
    public final long c;
    /** Set when the screen was reported with an event that did not name it. */
    public boolean d;

    public n2(String name, String screenClass, long id) {
        a = name;
        b = screenClass;
        c = id;
    }
}
