/*
 * Sends a five-field activation request and passes the decoded activation data to the current
 * activation step. performRequest fills the activation page's request template from the
 * constructor values and sends it with the challenge layout. processResponse reads three fields
 * from the reply, persists the user ID when there is one, and decodes the info packet. It throws
 * on a non-zero return code and otherwise calls ActivationFlow.activateWithUser. The current step
 * must be a ChallengeFlow with an Extended challenge, and also an ActivationFlow.
 */
package com.cyvevex.dp4mobile.common.managers.workflow;

import app.layout.Extended;
import app.layout.Layout;
import app.model.result.ActivationResult;
import app.crypto.util.TextUtils2;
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

import java.util.Hashtable;

import app.main.___11;

/**
 * Processes response of an activation request.
 * This tasks waits for the response then hands the activation data to the current step.
 *
 */
public class ResponseParseTask extends ErrorHandlingTask {

    /**
     * Raw server reply written by performRequest; it can be null, which processResponse allows
     * for.
     */
    private Hashtable<String, Object> response;
    private String deviceId;


    /**
     * Values substituted into the request template in the order shown in performRequest.
     */
    private String otp;
    private String fieldC;
    private String fieldD;
    private String fieldE;

    public ResponseParseTask(SessionHandle context, String deviceId, String otp, String fieldC, String fieldD, String fieldE) {
        this.context = context;
        this.deviceId = deviceId;
        this.otp = otp;
        this.fieldC = fieldC;
        this.fieldD = fieldD;
        this.fieldE = fieldE;
    }

    @Override
    public void performRequest() throws WrappedException {

        // The cast fails unless the current challenge is an Extended.
        final Extended chapter = ((Extended) ((ChallengeFlow)DeviceContext.getInstance().getCurrentStep()).currentChallenge);
        final Layout settings = chapter.getLayout();
        // The template is filled in place; each applyReplacement call swaps one placeholder for a
        // constructor value.
        final ActivationResult request  =  settings.getActivationPage().getSection().getRequest();
        TextUtils2.applyReplacement( request, ___11.___28(3356), deviceId);
        TextUtils2.applyReplacement( request, ___11.___28(3357), otp);
        TextUtils2.applyReplacement( request, ___11.___28(3358), fieldC);
        TextUtils2.applyReplacement( request, ___11.___28(3359), fieldD);
        TextUtils2.applyReplacement( request, ___11.___28(3360), fieldE);
        response = ServerClient.getInstance().execute(request,settings);
    }

    @Override
    public void processResponse() throws WrappedException {

        // With no reply, all three values become null instead of throwing.
        final String decryptedResult = this.response != null?(String)this.response.get(___11.___28(3361)):null;
        final String activationCode = response != null?(String)this.response.get(___11.___28(3362)):null;
        final String userId = this.response != null?(String)this.response.get(___11.___28(3363)):null;

        // The user ID is persisted unless the check on it holds, so a blocked ID leaves any stored
        // one unchanged.
        if(!com.cyvevex.digipass.sdk.utils.utilities.b_2.e(userId)) {
            ContextDataManager.putPersistent(userId, ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SERVER);
        }
        // This local named response hides the field; from here on the name means the decoded
        // packet.
        InfoResult response = TokenApi.decodeInfo(decryptedResult);

        // Any non-zero return code stops activation. The thrown error carries a description built
        // from the layout with byte flag 1.
        if(response.getReturnCode() != 0)
        {
            final Layout settings = ((Extended) ((ChallengeFlow)DeviceContext.getInstance().getCurrentStep()).currentChallenge).getLayout();
            throw new WrappedException(RequestBuilder.describeReturnCode(settings, response.getReturnCode(), (byte) 1));
        }

        ((ActivationFlow) DeviceContext.getInstance().getCurrentStep()).activateWithUser(response.getActivationData(),activationCode);

    }
}
