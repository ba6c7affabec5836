package com.cyvevex.dp4mobile.common.managers.workflow;

/**
 * No-op defaults for the prepare, wait-message, finish and rollback hooks.
 */
public abstract class DefaultTask extends BackgroundTask {
    @Override
    public void prepare() {


    }

    @Override
    public void onMessage(String title, String message) {


        // no action required

    }

    @Override
    public void onFinished() {

        // no action required


    }

    @Override
    public void rollback() {// no action needed.

    }
}
