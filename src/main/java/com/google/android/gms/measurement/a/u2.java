/*
 * Runnable that asks the service from r2.d(c) to answer request b and stores the answer in the
 * shared AtomicReference, then wakes a thread waiting on that reference. A non-null answer is also
 * passed to c.p().a and c.l().l.a before r2.e(c) runs.
 */
package com.google.android.gms.measurement.a;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

import app.main.StringLookup;

public final class u2 implements Runnable {
    private final r2 c;
    private final AtomicReference a;
    private final p4 b;

    public u2(r2 remoteServiceConnector, AtomicReference atomicReference, p4 request) {
        this.c = remoteServiceConnector;
        this.a = atomicReference;
        this.b = request;
    }

    @Override
    public final void run() {
        synchronized (this.a) {
            try {
                i service = r2.d(this.c);
                // With no service, the run ends after logging; the finally block still notifies,
                // so the waiter wakes and finds the reference unchanged.
                if (service == null) {
                    this.c.b().t().a(StringLookup.get(4035));
                    return;
                }
                this.a.set(service.d(this.b));
                String str = (String) this.a.get();
                if (str != null) {
                    this.c.p().a(str);
                    this.c.l().l.a(str);
                }
                r2.e(this.c);
            } catch (RemoteException e) {
                this.c.b().t().a(StringLookup.get(4036), e);
            } finally {
                // notify is legal here because the lock on a is held; it wakes one waiter on every
                // exit path, including a RemoteException.
                this.a.notify();
            }
        }
    }
}
