package com.google.android.gms.measurement.a;

import android.os.Bundle;

/** Stand-in for the bundled analytics library's event listener (outside code), written from its caller. */
public interface y1 {
    void a(String origin, String name, Bundle params, long timestamp);
}
