package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

/**
 * Stand-in for the Play services client base (outside code), written from its callers. Its service lives in
 * the Play services app; this stand-in is a device without it, so a connect attempt reports a failed
 * connection on the client's looper and the client never connects.
 */
public abstract class b_2 {
    /** Connection callbacks. */
    public interface a_2 {
        void c(Bundle connectionHint);

        void d(int cause);
    }

    /** Connection failure callback. */
    public interface b_3 {
        void a(c.a.a.a.c.b_2 result);
    }

    private final Handler handler;
    private final b_3 failedListener;
    private boolean connecting;
    private IInterface service;

    protected b_2(Context context, Looper looper, int serviceId, a_2 listener, b_3 failedListener, String account) {
        this.handler = new Handler(looper);
        this.failedListener = failedListener;
    }

    /** The service interface behind a binder. */
    public abstract IInterface a(IBinder binder);

    /** The client version. */
    public abstract int i();

    /** The action that starts the service. */
    public abstract String t();

    /** The interface descriptor of the service. */
    public abstract String u();

    public final synchronized boolean a() {
        return service != null;
    }

    public final synchronized boolean c() {
        return connecting;
    }

    public final synchronized void d() {
        connecting = false;
        service = null;
    }

    public final synchronized void j() {
        connecting = true;
        handler.post(() -> {
            synchronized (b_2.this) {
                if (!connecting) {
                    return;
                }
                connecting = false;
            }
            failedListener.a(new c.a.a.a.c.b_2(1, 1, null, "Play services is not available"));
        });
    }

    public final synchronized IInterface s() throws DeadObjectException {
        if (service == null) {
            throw new DeadObjectException();
        }
        return service;
    }
}
