/*
 * Worker thread for r0. It takes a permit from r0.a(c), runs t0 tasks from its queue until the
 * queue stays empty, then returns the permit and clears r0's reference to itself. a() wakes it
 * early from its idle wait. r0.c(c) is the lock held both for the final emptiness check and for
 * cleanup.
 */
package com.google.android.gms.measurement.a;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

import app.main.StringLookup;

public final class u0 extends Thread {
    /**
     * Monitor used only for the idle wait and the wake-up in a().
     */
    private final Object a;
    private final BlockingQueue<t0<?>> b;
    private final r0 c;

    public u0(r0 taskExecutor, String name, BlockingQueue<t0<?>> blockingQueue) {
        super();
        this.c = taskExecutor;
        com.google.android.gms.common.internal.p.a((Object) name);
        com.google.android.gms.common.internal.p.a(blockingQueue);
        this.a = new Object();
        this.b = blockingQueue;
        setName(name);
    }

    /**
     * Wakes the worker from its idle wait of up to 30 seconds so that it rechecks the queue.
     */
    public final void a() {
        synchronized (this.a) {
            this.a.notifyAll();
        }
    }

    @Override
    public final void run() {
        boolean acquired = false;
        // An interrupt while waiting for the permit is logged and the wait is retried, so tasks
        // never run without a permit.
        while (!acquired) {
            try {
                r0.a(this.c).acquire();
                acquired = true;
            } catch (InterruptedException e) {
                a(e);
            }
        }
        // Left by the break below once the queue is found empty
        drained:
        {
            try {
                int threadPriority = Process.getThreadPriority(Process.myTid());
                while (true) {
                    t0<?> task = this.b.poll();
                    if (task != null) {
                        // Urgent tasks run at the thread's starting priority; other tasks run at
                        // priority 10, Android's background level, and the level stays set until
                        // the next task changes it.
                        Process.setThreadPriority(task.b ? threadPriority : 10);
                        task.run();
                    } else {
                        synchronized (this.a) {
                            // Waits only if the queue is still empty once this lock is held and
                            // r0.b(c) is false. Example: a worker that gets no new task waits
                            // 30000 ms, finds the queue still empty, and exits.
                            if (this.b.peek() == null && !r0.b(this.c)) {
                                try {
                                    this.a.wait(30000);
                                } catch (InterruptedException e) {
                                    a(e);
                                }
                            }
                        }
                        // The queue is rechecked under r0.c(c) before exiting, so a task queued
                        // during the wait is still run.
                        synchronized (r0.c(this.c)) {
                            if (this.b.peek() == null) {
                                break drained;
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Performs the same cleanup as a normal exit before rethrowing, so the permit is
                // returned and r0 stops referring to this thread even when the loop throws.
                synchronized (r0.c(this.c)) {
                    r0.a(this.c).release();
                    r0.c(this.c).notifyAll();
                    if (this == r0.d(this.c)) {
                        r0.a(this.c, null);
                    } else if (this == r0.e(this.c)) {
                        r0.b(this.c, null);
                    } else {
                        this.c.b().t().a(StringLookup.get(3977));
                    }
                }
                throw throwable;
            }
        }
        // Releases the permit, wakes threads waiting on r0.c(c), and clears whichever r0 slot (d
        // or e) holds this thread; a thread found in neither slot is logged.
        synchronized (r0.c(this.c)) {
            r0.a(this.c).release();
            r0.c(this.c).notifyAll();
            if (this == r0.d(this.c)) {
                r0.a(this.c, null);
            } else if (this == r0.e(this.c)) {
                r0.b(this.c, null);
            } else {
                this.c.b().t().a(StringLookup.get(3976));
            }
        }
    }

    /**
     * Logs the interruption with the thread name in front; the caller carries on afterwards.
     */
    private final void a(InterruptedException interruptedException) {
        this.c.b().w().a(String.valueOf(getName()).concat(StringLookup.get(3975)), interruptedException);
    }
}
