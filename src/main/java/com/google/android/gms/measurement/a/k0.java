/*
 * ServiceConnection that j0.a(String) creates with the string to request. On connect it converts
 * the IBinder with v1.a. If that yields a service, it posts an l0 built from this connection and
 * the service to b.a.a(). The static a(k0) returns the stored string.
 */
package com.google.android.gms.measurement.a;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.main.StringLookup;

public final class k0 implements ServiceConnection {
    public final j0 b;
    private final String a;

    public k0(j0 connector, String str) {
        this.b = connector;
        this.a = str;
    }

    public static String a(k0 connection) {
        return connection.a;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // A null binder is reported and nothing is scheduled.
        if (iBinder == null) {
            this.b.a.b().w().a(StringLookup.get(1152));
            return;
        }
        try {
            com.google.android.gms.internal.measurement.a1 service = com.google.android.gms.internal.measurement.v1.a(iBinder);
            if (service == null) {
                this.b.a.b().w().a(StringLookup.get(1153));
            } else {
                this.b.a.b().z().a(StringLookup.get(1154));
                this.b.a.a().a(new l0(this, service, this));
            }
        } catch (Exception e) {
            this.b.a.b().w().a(StringLookup.get(1155), e);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        // Disconnection only writes a message; no field is changed.
        this.b.a.b().z().a(StringLookup.get(1156));
    }
}
