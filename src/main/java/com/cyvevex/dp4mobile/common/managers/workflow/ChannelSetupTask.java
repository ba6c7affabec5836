/*
 * Sends the first secure-channel request and hands the reply over to a new channel step.
 * performRequest fills the device report's request template with the session ID and OTP and sends
 * it. processResponse persists the server's message and the OTP as the challenge key. It then
 * installs a ChannelActionHandler as the current step and feeds it reply code 17.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import app.document.Report;
import app.model.result.ActivationResult;
import app.crypto.util.TextUtils2;
import app.exception.WrappedException;
import app.text.model.SessionHandle;

import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.activation2.ChannelActionHandler;

import java.util.Hashtable;

import app.main.___11;

/**
 * Sends the initial secure communication request.
 */
public class ChannelSetupTask extends ErrorHandlingTask {

    /**
     * Activation chapter.
     */
    private Report device;
    /**
     * The session id communicated from the UI.
     */
    private String message;
    /**
     * OTP from the caller: substituted into the request, then persisted as the challenge key.
     */
    private String nonce;

    /**
     * Response.
     */
    private Hashtable<String, Object> responseData;


    /**
     * Constructor.
     *
     * @param context   Session handle.
     * @param device Activation chapter.
     * @param sessionId Session Id.
     * @param otp Challenge communicated from the UI.
     */
    public ChannelSetupTask(SessionHandle context, Report device, String sessionId, String otp) {
        this.context = context;
        this.device = device;
        this.message = sessionId;
        this.nonce = otp;
    }

    @Override
    public void performRequest() throws WrappedException {


        // The request object is taken from the report's frame and filled in place, so the
        // substitutions change that same request.
        final ActivationResult request = this.device.getFrame().getRequest();
        TextUtils2.applyReplacement( request, ___11.___28(3288), this.message);
        TextUtils2.applyReplacement( request, ___11.___28(3289), this.nonce);
        this.responseData = ServerClient.getInstance().execute(request , this.device);
    }

    @Override
    public void processResponse() throws WrappedException {

        // The server's message is stored as is; nothing here checks whether it is present.
        final String messageFromServer = (String)responseData.get(___11.___28(3290));

        ContextDataManager.putPersistent(messageFromServer,ContextDataManager.Type.SECURE_CHANNEL_MESSAGE,ContextDataManager.Origin.SERVER);

        ContextDataManager.putPersistent(this.nonce,ContextDataManager.Type.CHALLENGE_KEY,ContextDataManager.Origin.SERVER);
        ChannelActionHandler activationFlow2;
        // The new handler works on the same session and report as this task.
        activationFlow2 = new ChannelActionHandler(this.context, this.device);
        activationFlow2.useServerChallenge();

        // Installed as the current step before processReply runs, so the handler is already the
        // device's step while it handles code 17.
        DeviceContext.getInstance().setStep(activationFlow2);
        activationFlow2.processReply(17);

    }
}
