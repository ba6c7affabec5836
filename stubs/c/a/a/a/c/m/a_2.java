package c.a.a.a.c.m;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/** Stand-in for the Play services service-connection tracker (outside code), written from its callers. */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    /** Binds the service; false when it cannot be bound. */
    public boolean a(Context context, Intent intent, ServiceConnection connection, int flags) {
        return context.bindService(intent, connection, flags);
    }

    /** Unbinds the connection; one that is not bound is ignored. */
    public void a(Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException | IllegalStateException e) {
            // not bound
        }
    }
}
