/*
 * Supplies components with a Context and the shared d_2, r, r0 and s4 instances.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;

public interface t1 {
    Context e();

    com.google.android.gms.common.util.d_2 d();

    r b();

    r0 a();

    s4 c();
}
