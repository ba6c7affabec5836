/*
 * Shared UI lifecycle for background tasks that report failures as panels. onMessage shows the
 * wait panel and arms a one-time refresh; rollback, called by BackgroundTask after the request
 * returns or fails, performs that refresh and disarms it. prepare and onFinished bracket the task
 * through DeviceContext. onError turns any Throwable into an error panel.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import app.render.ElementFactory;
import app.exception.WrappedException;

import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

import app.main.___11;

public abstract class ErrorHandlingTask extends BackgroundTask {

    /**
     * Set by onMessage and cleared by rollback, so the view refreshes at most once per wait
     * message.
     */
    private boolean rollback = false;
    @Override
    public void onError(Throwable e) {

        // Wrapped errors keep their own detail. Any other throwable is wrapped with its class name
        // appended to a fixed prefix.
        if ( e instanceof WrappedException ) {
            WrappedException exception = ((WrappedException) e);
            // The first detail takes the flagged panel only when the activation options are not
            // expanded; the second detail always takes it.
            if((exception.getDetail() == ___11.___28(2663) && !EncryptedConfigStore.getActiveConfig().getActivation().getOptions().isExpanded()) ||
                    exception.getDetail() == ___11.___28(2664)) {
                this.context.setRequest(ElementFactory.newPanelFrom(((WrappedException) e),true));
                return ;
            }
            this.context.setRequest(ElementFactory.newPanelFrom(((WrappedException) e)));
        }
        else
        {

            this.context.setRequest(ElementFactory.newPanelFrom(new WrappedException(___11.___28(2665)+e.getClass().getName(),e ) ,true));
        }

    }

    @Override
    public void rollback() {
        if(this.rollback){
            // sessionStarted is true only for the length of the refresh and is lowered again right
            // after it.
            DeviceContext.getInstance().sessionStarted = true;
            DeviceContext.getInstance().refreshView();
            DeviceContext.getInstance().sessionStarted = false;
            this.rollback = false;
        }

    }

    @Override
    public void prepare() {
        // Runs on the caller's thread before the worker thread starts.
        DeviceContext.getInstance().onFinish();

    }

    @Override
    public void onMessage(String title, String message) {
        this.context.setRequest(ElementFactory.newPanelWithTitle(title,message));
        // Arms the refresh that rollback performs once the request has completed.
        this.rollback = true;
    }

    @Override
    public void onFinished() {

        DeviceContext.getInstance().onReady();

    }
}
