package com.google.android.gms.measurement.a;

/** Stand-in for the bundled analytics library's stored app record (outside code), written from its caller. */
public interface o4 {
    /** The app instance id. */
    String a();
}
