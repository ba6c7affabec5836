package com.google.android.gms.measurement.a;

/** Stand-in for the bundled analytics library's service task wrapper (outside code), written from its caller: checks the core, then runs the task. */
public final class n3 implements Runnable {
    private final b4 core;
    private final Runnable task;

    public n3(k3<?> service, b4 core, Runnable task) {
        this.core = core;
        this.task = task;
    }

    @Override
    public void run() {
        core.q();
        task.run();
    }
}
