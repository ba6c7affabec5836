/*
 * a() returns true only when called on the thread that owns the main Looper.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.os.Looper;

public final class s4 {
    public s4(Context context) {
    }

    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
