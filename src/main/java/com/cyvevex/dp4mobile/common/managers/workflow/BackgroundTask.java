package com.cyvevex.dp4mobile.common.managers.workflow;

import app.exception.WrappedException;
import app.text.model.SessionHandle;

import java.util.ArrayList;
import java.util.List;

import com.cyvevex.dp4mobile.common.managers.activation2.TransactionController;

/**
 * The <code>BackgroundTask</code> describes
 * a task that will be executed on a background thread through the {@link BackgroundTask#execute(String, String, String)}
 * method.
 */
public abstract class BackgroundTask {

    /**
     * Running tasks.
     */
    public static List<BackgroundTask> runningTasks = new ArrayList<BackgroundTask>();

    /**
     * Context.
     */
    public SessionHandle context;

    /**
     * Set only by cancelAll. Once it is true, the worker thread skips rollback, processResponse,
     * onError and onFinished.
     */
    public volatile boolean cancelled;

    /**
     * Remove a running task.
     *
     * @param task Target task
     */
    public static synchronized void removeTask(final BackgroundTask task) {
        runningTasks.remove(task);
    }

    /**
     * Cancel running tasks.
     */
    public static synchronized void cancelAll() {
        // Every task is flagged before the list is cleared, so threads still running see the flag
        // after they have been unregistered.
        for (int index = 0; index < runningTasks.size(); index++) {
            runningTasks.get(index).cancelled = true;
        }
        runningTasks.clear();
    }

    /**
     * Get the <code>cancelled</code> field.
     */
    public boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * Start a background task.
     * @param name Task name.
     * @param title Dialog titles.
     * @param message Dialog message.
     */
    public void execute(final String name, final String title, final String message ){
        this.executeAsync(name,title,message,true);
    }

    /**
     * Handles a background data job.
     *
     * @param name   Task name.
     * @param title   Title (wait dialog).
     * @param message Message (wait dialog).
     * @param waitForResult Not used.
     */
    public void executeAsync(final String name, final String title, final String message, final boolean waitForResult) {

        // Display the wait message.
       this.onMessage(title, message);

        // onMessage, registration and prepare run on the calling thread in this order, before the
        // worker thread starts.
        registerTask(this);

        this.prepare();


        final Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    // The request runs on the new thread, not on the caller's.
                    BackgroundTask.this.performRequest();

                    if (BackgroundTask.this.isCancelled()) {
                        return;
                    }

                    // rollback runs on both success and failure, and before processResponse or
                    // onError.
                    BackgroundTask.this.rollback();

                    BackgroundTask.this.processResponse();

                } catch (final Throwable e) {
                    // A cancelled task reports no error.
                    if (BackgroundTask.this.isCancelled()) {
                        return;
                    }
                    BackgroundTask.this.rollback();
                    // Any failure sets TransactionController.skipPending to false and
                    // TransactionController.cancelled to true.
                    TransactionController.skipPending = false;
                    TransactionController.cancelled = true;
                    BackgroundTask.this.onError(e);
                }

                // This also runs after onError, so a task that is not cancelled is finished and
                // unregistered even when it failed.
                if (!BackgroundTask.this.isCancelled()) {
                    BackgroundTask.this.onFinished();
                    BackgroundTask.removeTask(BackgroundTask.this);
                }
            }
        };

        // The thread takes the given task name.
        thread.setName(name);

        thread.start();
    }

    /**
     * Prepare the background task before the launch.
     */
    public abstract void prepare();

    /**
     * Perform the task.
     *
     * @throws WrappedException In case of failure.
     */
    public abstract void performRequest() throws WrappedException;

    /**
     * Called when the task has been processed.
     *
     * @throws WrappedException In case of failure.
     */
    public abstract void processResponse() throws WrappedException;

    /**
     * Display the wait message.
     *
     * @param title Message title.
     * @param message    Message content.
     */
    public abstract void onMessage(final String title, final String message);

    /**
     * Callback called after the task has completed without being cancelled.
     */
    public abstract void onFinished();

    /**
     * Called once the request has returned or failed.
     */
    public abstract void rollback();

    /**
     * Callback called after a failure.
     *
     * @param e Exception raised by the task.
     */
    public abstract void onError(Throwable e);



    /**
     * Register a task into the running tasks list.
     *
     * @param task Target task
     */
    public static synchronized void registerTask(final BackgroundTask task) {
        runningTasks.add(task);
    }
}
