/*
 * Runs an activation request on the background thread and then routes the user to the next
 * activation screen. performRequest builds one of two request kinds, depending on whether remote
 * approval applies, and sends it with the current challenge's settings. processResponse stores the
 * reply through the matching service and reads back the persisted activation data and user ID. It
 * then picks a verify screen, the user-info step, or a timed screen. Both methods require the
 * device's current step to be a ChallengeFlow whose challenge is a Chapter. The user-info branch
 * also requires that step to be an ActivationFlow2.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import app.layout.Chapter;
import app.layout.Defaults;
import app.layout.SettingsGroup;
import app.model.result.ActivationResult;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.token.records.ActivationRecord;
import app.crypto.util.TokenDecoder;
import app.exception.ErrorCodeException;
import app.exception.WrappedException;
import app.text.model.SessionHandle;
import app.otp.api.result.DualResult;

import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ServerClient;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow2;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationCalls;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationService;

import java.util.Hashtable;

/**
 * Processes response of an activation request.
 */
public class ActivationRequestTask extends ErrorHandlingTask {

    /**
     * Server reply saved by performRequest and read by processResponse; BackgroundTask calls the
     * two in that order on the same thread.
     */
    public Hashtable<String, Object> response;
    /**
     * Activation code from the caller, sent in the request and passed again when the reply is
     * stored.
     */
    private String activationCode;
    private String activationKey;

    /**
     * Activation record built from the serial number.
     */
    public ActivationRecord activationRecord;
    /**
     * Raw serial number: parsed into activationRecord when remote approval applies, and sent as is
     * in the nonce request otherwise.
     */
    private String serialNumber;

    public ActivationRequestTask(SessionHandle context, String text, String key, String serialNum) {
        this.context = context;
        this.activationCode = text;
        this.activationKey = key;
        this.serialNumber = serialNum;
    }

    @Override
    public void performRequest() throws WrappedException {


        // The cast chain fails unless the current step is a ChallengeFlow whose current challenge
        // is a Chapter.
        final SettingsGroup settings = ((Chapter) ((ChallengeFlow)DeviceContext.getInstance().getCurrentStep()).currentChallenge).getOutline();
        ActivationResult request;

        /*
         * Build an activation request for the processed activation code.
         */
        if(TokenRules.isRemoteApproved()) {
            // Set only on the remote-approved path; processResponse uses it only on that same
            // path.
            this.activationRecord = ActivationService.parseResponse(this.serialNumber);


            request = ActivationService.buildRequest(this.activationCode, this.activationKey, this.activationRecord, DeviceContext.getInstance().getSelectedOperation().isSecureMode());
            this.response = ServerClient.getInstance().execute(request, settings);
        }else {
            // Without remote approval, a nonce request is built directly from the code, the key
            // and the raw serial number.
            request = ActivationCalls.buildNonceRequest(this.activationCode,this.activationKey,this.serialNumber);
            this.response = ServerClient.getInstance().execute(request, settings);
        }


    }

    @Override
    public void processResponse() throws WrappedException {

        // TokenRules.isRemoteApproved() is evaluated again here, so the storing path matches the
        // request path only if the rule has not changed in between.
        if(TokenRules.isRemoteApproved()) {
            ActivationService.storeActivationResponse(this.response, this.activationCode, this.activationRecord, DeviceContext.getInstance().getSelectedOperation().isSecureMode());
        }else
        {
            ActivationCalls.restoreActivation(this.response, this.activationCode);
        }

        final Chapter currentChallenge = ((Chapter) ((ChallengeFlow) DeviceContext.getInstance().getCurrentStep()).currentChallenge);


        final SettingsGroup settings = currentChallenge.getOutline();
        final Defaults v = currentChallenge.getDefaults();
        try {
            /*-
             * Check if full activation.
             */
            final String isFullActivation = (String) ContextDataManager.getPersistent(ContextDataManager.Type.FULL_ACTIVATION_DATA, ContextDataManager.Origin.SERVER);
            // Both values are read back from persistent server-origin data written while the reply
            // was stored above.
            final String userId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SERVER);

            final TokenDecoder tokenDecoder = new TokenDecoder(isFullActivation);

            final boolean displayConfirm = TokenRules.isConfirmed();

            // A user is missing only when the configuration requires a user ID and the check on
            // the stored ID holds.
            final boolean noUser = (EncryptedConfigStore.getActiveConfig().getGeneral().isUserIdRequired() && com.cyvevex.digipass.sdk.utils.utilities.b_2.e(userId));

            // Case table: token available, confirmation on, user present gives the verify screen;
            // token unavailable with user present goes to the user-info step; everything else,
            // including any missing user, gives the timed screen.
            if (tokenDecoder.isAvailable() && displayConfirm && !noUser) {
                // A confirmation is required.
               this.context.setRequest(ScreenFactory.buildVerifyScreen(v, userId, tokenDecoder.isAvailable(), tokenDecoder.getLength()));

            } else if (!tokenDecoder.isAvailable() && !noUser) {
               ((ActivationFlow2) DeviceContext.getInstance().getCurrentStep()).processUserInfo();
               // The user-info step produces its own screen, so no request is set here.
               return;
            }else {

                this.context.setRequest(ScreenFactory.buildTimedScreen(currentChallenge, userId, tokenDecoder.isAvailable(), tokenDecoder.getLength(),noUser));

            }
        }catch (final ErrorCodeException errorCodeException){

            // Error codes from the lookups above are rewrapped with a description built from the
            // challenge settings, so onError shows them as a normal failure panel.
            throw new WrappedException(RequestBuilder.describeResult(settings, new DualResult(errorCodeException.errorCode), 0),errorCodeException);
        }
    }
}
