/*
 * Stores the application context of the given context, after passing both the given context and
 * its application context to p.a.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;

public final class g4 {
    public final Context a;

    public g4(Context context) {
        com.google.android.gms.common.internal.p.a(context);
        Context applicationContext = context.getApplicationContext();
        com.google.android.gms.common.internal.p.a(applicationContext);
        this.a = applicationContext;
    }
}
