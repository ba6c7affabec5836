package com.google.android.gms.measurement.a;

/**
 * Runnable whose run does nothing; it holds no state.
 */
public final class b2 implements Runnable {

    @Override
    public final void run() {
    }
}
