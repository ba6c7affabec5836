/*
 * Sends an info request built from an encoded key and passes the decrypted activation data to the
 * current activation step. performRequest parses the encoded key into activationRecord, builds the
 * request from the session ID and challenge, and sends it with the challenge's behaviour settings.
 * processResponse decrypts the reply with the same session ID and record, decodes it, and throws
 * on a non-zero return code. It persists the user ID when one is present and then calls
 * ActivationFlow.setContext. The current step must be a ChallengeFlow with an Extended challenge,
 * and also an ActivationFlow.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import app.layout.Behaviour;
import app.layout.Extended;
import app.model.result.ActivationResult;
import app.token.records.ActivationRecord;
import app.exception.WrappedException;
import app.text.model.SessionHandle;
import app.otp.api.TokenApi;
import app.otp.api.result.InfoResult;

import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationService;

import java.util.Hashtable;

import app.main.___11;

/**
 * Processes response of an activation request.
 */
public class TransferTask extends ErrorHandlingTask {

    /**
     * Encrypted server reply, kept for decryption and for reading the plain user ID field.
     */
    public Hashtable<String, Object> response;
    /**
     * Constructor arguments map as text to sessionId, key to challenge and serialNum to
     * encodedKey.
     */
    private String sessionId;
    private String challenge;
    private String encodedKey;
    /**
     * Decrypted reply text, set only in processResponse.
     */
    private String decrypted;

    /**
     * Activation record built from the encoded key.
     */
    public ActivationRecord activationRecord;

    /**
     * Builds nothing yet; parsing and sending wait for performRequest on the worker thread.
     */
    public TransferTask(SessionHandle context, String text, String key, String serialNum) {
        this.context = context;
        this.sessionId = text;
        this.challenge = key;
        this.encodedKey = serialNum;

    }

    @Override
    public void performRequest() throws WrappedException {


        // The cast fails unless the current step is a ChallengeFlow whose challenge is an
        // Extended.
        final Behaviour settings = ((Extended) ((ChallengeFlow)DeviceContext.getInstance().getCurrentStep()).currentChallenge).getBehaviour();
        ActivationResult activationRequest;

        /*
         * Build an activation request for the processed activation code.
         */

        this.activationRecord = ActivationService.parseResponse(this.encodedKey);
        // The parsed record built just above is needed both here and when decrypting the reply.
        activationRequest = ActivationService.buildInfoRequest(this.sessionId,this.challenge, this.activationRecord );
        this.response = ServerClient.getInstance().execute(activationRequest, settings);



    }

    @Override
    public void processResponse() throws WrappedException {

        // Decryption needs the same session ID and record that built the request.
        this.decrypted = ActivationService.decryptResponse( this.response, this.sessionId, this.activationRecord);



        // Instantiate activation packet.
        final InfoResult response = TokenApi.decodeInfo(decrypted);
        // Any non-zero code aborts the task before the user ID or activation data is stored.
        if (response.getReturnCode() != 0) {
            // Activation error.
           Behaviour settings = ((Extended) (
                   (ChallengeFlow)
                           DeviceContext.getInstance().getCurrentStep()).currentChallenge)
                   .getBehaviour();
            // The description is built with byte flag 0.
            throw new WrappedException(RequestBuilder.describeReturnCode(settings, response.getReturnCode(), (byte) 0));
        }

        // The user ID is read from the raw reply, not from the decrypted packet.
        final String userId = (String)this.response.get(___11.___28(3331));
        // Skipped when the check on the ID holds, so any previously stored ID stays in place.
        if(!com.cyvevex.digipass.sdk.utils.utilities.b_2.e(userId)) {
            ContextDataManager.putPersistent(userId, ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SERVER);
        }
        ((ActivationFlow) DeviceContext.getInstance().getCurrentStep()).setContext(response.getActivationData());





    }
}
