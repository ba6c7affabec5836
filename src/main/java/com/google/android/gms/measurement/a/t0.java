/*
 * A FutureTask that carries a name, an urgent flag and a sequence number taken from the shared
 * counter r0.u(). compareTo uses these so a priority queue yields urgent tasks first and then
 * tasks in creation order. A failure is logged under the task name before the future records it.
 */
package com.google.android.gms.measurement.a;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.main.StringLookup;

public final class t0<V> extends FutureTask<V> implements Comparable {
    private final long a;
    private final String c;
    private final r0 d;
    /**
     * Urgent flag; only the Callable constructor can set it, while the Runnable constructor always
     * stores false.
     */
    public final boolean b;

    public t0(r0 taskExecutor, Callable<V> callable, boolean urgent, String name) {
        super(callable);
        this.d = taskExecutor;
        com.google.android.gms.common.internal.p.a((Object) name);
        this.a = r0.u().getAndIncrement();
        this.c = name;
        this.b = urgent;
        // Logged because the next getAndIncrement wraps the shared counter to Long.MIN_VALUE.
        if (this.a == Long.MAX_VALUE) {
            taskExecutor.b().t().a(StringLookup.get(2058));
        }
    }

    public t0(r0 taskExecutor, Runnable runnable, boolean urgent, String name) {
        super(runnable, null);
        this.d = taskExecutor;
        com.google.android.gms.common.internal.p.a((Object) name);
        this.a = r0.u().getAndIncrement();
        this.c = name;
        this.b = false;
        if (this.a == Long.MAX_VALUE) {
            taskExecutor.b().t().a(StringLookup.get(2057));
        }
    }

    @Override
    public final int compareTo(Object obj) {
        t0 other = (t0) obj;
        // Example: an urgent task numbered 9 sorts before a non-urgent task numbered 2, and two
        // non-urgent tasks numbered 2 and 9 sort 2 first. Equal numbers return 0 and are logged.
        if (this.b != other.b) {
            return this.b ? -1 : 1;
        } else if (this.a < other.a) {
            return -1;
        } else {
            if (this.a <= other.a) {
                this.d.b().u().a(StringLookup.get(2059), Long.valueOf(this.a));
                return 0;
            }
            return 1;
        }
    }

    @Override
    public final void setException(Throwable th) {
        this.d.b().t().a(this.c, th);
        super.setException(th);
    }
}
