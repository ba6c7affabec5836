/*
 * Collects start-up values: the application context plus fields copied from an optional m config.
 * Without a config, e stays true and b, c, d, g and f stay null.
 */
package com.google.android.gms.measurement.a;

import android.content.Context;
import android.os.Bundle;

import app.main.StringLookup;

public final class z1 {
    public final Context a;
    public String b;
    public String c;
    public boolean e = true;
    public String d;
    public m g;
    public Boolean f;

    public z1(Context context, m config) {
        com.google.android.gms.common.internal.p.a(context);
        Context applicationContext = context.getApplicationContext();
        com.google.android.gms.common.internal.p.a(applicationContext);
        this.a = applicationContext;
        if (config != null) {
            this.g = config;
            this.b = config.f;
            this.c = config.e;
            this.d = config.d;
            this.e = config.c;
            Bundle bundle = config.g;
            if (bundle != null) {
                // f is set only when the config has a bundle; a missing key reads as true.
                this.f = bundle.getBoolean(StringLookup.lookup(5133), true);
            }
        }
    }
}
