/*
 * Runs a multi-screen flow for secure channel messages: it decodes a message, selects the stored
 * credential entry whose label matches, and then verifies a sequence code, binds a device or
 * builds and shows a response, depending on the message type. User input enters through
 * handleInput, which dispatches on the current screen id from context.size2() to processReply,
 * handleSubmit, handleVerification, handleCancel or handleConfirmation. State passes between
 * screens through fields (keyIndex, challengeKey, deviceName and the mode flags) and through
 * ContextDataManager, whose SECURE_CHANNEL_MESSAGE entry is written by one step and read back when
 * the response is built. setRemoteId and useServerChallenge must be called before execute, since
 * the flags they set decide where the message comes from and where results go.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ServiceRouter;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.workflow.BackgroundTask;
import com.cyvevex.dp4mobile.common.managers.workflow.ChannelSetupTask;
import com.cyvevex.dp4mobile.common.managers.workflow.MessageDisplayTask;
import app.exception.FailureException;
import app.exception.WrappedException;
import app.layout.Extended;
import app.layout.Item;
import app.document.Report;
import app.model.result.ActivationResult;
import app.activation.ActivationListener;
import app.pair.Pair2;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.text.model.SessionHandle;
import app.crypto.util.TokenDecoder;
import app.crypto.util.SecureBytes;
import app.crypto.util.TextUtils2;
import app.token.parse.error.CodecException;
import app.token.parse.DecodedData;
import app.token.parse.ResponseParser;
import app.otp.api.TokenApi;
import app.otp.api.core.KeyMaterial;
import app.otp.api.result.InfoResult;
import app.otp.api.result.ResponseResult;
import app.otp.api.result.SessionResult;

import java.io.UnsupportedEncodingException;
import java.util.List;

import app.main.___11;

/**
 * The overridden handleStart, execute, onCheck, onCode and handleInput are the entry points; every
 * private method is one step reached from them.
 */
public class ChannelActionHandler extends StepHandler
{
    /**
     * Used as the message text in processReply when remote mode is on and server mode is off.
     */
    private String remoteId;
    private String userName;
    /**
     * Slot version taken from field 3 of a bound payload or from the decoded version in
     * handleBindStep; buildRequest passes it to ResponseBuilder.buildResponse.
     */
    private int keyIndex;
    /**
     * Field 5 of a bound payload, used as the second placeholder value in buildRequest when the
     * selected operation's details split into a single part.
     */
    private String deviceName;
    /**
     * Written by setActionId, overwritten from the store in dispatchActionId, and persisted under
     * SECURE_CHANNEL_ACTION_ID by execute in server mode.
     */
    private String actionId;
    /**
     * Set only by setRemoteId, and nothing in this class clears it; when set, results and errors
     * go to ServiceRouter instead of local screens.
     */
    private boolean remoteMode;
    /**
     * Set by handleVerification for a fixed set of error details so that handleInput shows the
     * error on the current view instead of routing it; handleInput clears it again.
     */
    private boolean errorReported;
    private Report transaction;
    /**
     * Set when sendResult launches a confirmation task; onCheck then resets and returns to the
     * initial screen regardless of the screen id.
     */
    private boolean pendingConfirm = false;
    /**
     * Set once buildRequest has created its task; makes onCheck leave screen 47, and is cleared on
     * the next pass through onCheck's not-started branch.
     */
    private boolean afterSend = false;
    /**
     * Set by useServerChallenge; execute then runs a ChannelSetupTask, and processReply reads the
     * message stored with SERVER origin.
     */
    private boolean serverMode = false;
    /**
     * Comes from setChallengeKey or, for type 3 messages, from the CHALLENGE_KEY entry stored with
     * SERVER origin; used as a tile placeholder value and as input to buildResponse.
     */
    private String challengeKey;

    /**
     * The report supplies every error text, action label and tile template used by the steps
     * below.
     */
    public ChannelActionHandler(SessionHandle context, Report transaction) {
        super(context);
        this.transaction = transaction;
    }

    /**
     * Only code 17 continues; any other code resets and shows the initial screen. With 17 it
     * builds the request task and runs it, passing the same key both as the lookup for the action
     * label and as the task key. A FailureException from building falls back to onCheck.
     */
    private void handleConfirmation(int code) {
        String key = ___11.___28(1494);
        try {
            if (code != 17) {
                reset();
                DeviceContext.getInstance().showInitialScreen();
                return;
            }
            BackgroundTask task = buildRequest();
            String label = transaction.getAction(key).getText();

            task.execute(MessageDisplayTask.class.getName(), label, key);
        } catch (FailureException e) {
            onCheck();
        }
    }

    /**
     * Code 0 cancels, returning to the source in remote mode or to the initial screen otherwise.
     * Any other code rebuilds the response from the message stored without an origin argument (as
     * sendSuccess writes it) and then either hands the response text to ServiceRouter or shows it
     * via sendResult.
     */
    private void handleVerification(int code) throws WrappedException {
        switch (code) {
            case 0:
                reset();
                if (remoteMode) {
                    ServiceRouter.getInstance().returnToSource();
                } else {
                    DeviceContext.getInstance().showInitialScreen();
                }
                return;
        }
        try {
            KeyMaterial key = (KeyMaterial) ContextDataManager.getPersistent(ContextDataManager.Type.SECURE_CHANNEL_MESSAGE);
            DecodedData decoded = ResponseBuilder.parseResponse(key, transaction);
            ResponseResult response = ResponseBuilder.buildResponse(
                    context.getValue(2), transaction, key, decoded.getVersion(),
                    transaction.isVisible());

            if (remoteMode) {
                reset();
                String value = response.getResponse();

                ServiceRouter.getInstance().navigateTo(value);
            } else {
                sendResult(key, decoded, response);
            }
        } catch (WrappedException e) {
            // For these details the flag is set so handleInput shows the error locally; the
            // exception is rethrown in every case.
            String detail = e.getDetail();
            if (___11.___28(1498).equals(detail)
                    || ___11.___28(1499).equals(detail)
                    || ___11.___28(1500).equals(detail)
                    || ___11.___28(1501).equals(detail)
                    || ___11.___28(1502).equals(detail)) {
                errorReported = true;
            }
            throw e;
        } catch (FailureException e) {
            onCheck();
        }
    }

    /**
     * Code 29 resets and advances without showing a view. In remote mode, code 0 returns to the
     * source and every other code navigates to a fixed target. Locally, when TokenRules reports a
     * single active entry that matches, only context.clear3() runs and the handler is not reset;
     * otherwise it resets and shows the initial screen.
     */
    private void handleCancel(int code) {
        switch (code) {
            case 29:
                reset();
                DeviceContext.getInstance().advanceOrShowView(false);
                break;
            default:
                if (remoteMode) {
                    reset();
                    if (code == 0) {
                        ServiceRouter.getInstance().returnToSource();
                    } else {
                        ServiceRouter.getInstance().navigateTo(
                                ___11.___28(1506));
                    }
                } else if (TokenRules.hasSingleActiveEntry() && TokenRules.hasMatchingTokenEntry()) {
                    context.clear3();
                } else {
                    reset();
                    DeviceContext.getInstance().showInitialScreen();
                }
        }
    }

    /**
     * Reads the key material stored with NOTIFICATION origin (by bindDevice or handleBindStep) and
     * builds the response from context value 2 and keyIndex. It fills the box tile's placeholders
     * with the response, challengeKey and the split details of the selected operation. When
     * details is null, those last two placeholders are left untouched.
     */
    private MessageDisplayTask buildRequest() throws FailureException {
        KeyMaterial key = (KeyMaterial) ContextDataManager.getPersistent(
                ContextDataManager.Type.SECURE_CHANNEL_MESSAGE,
                ContextDataManager.Origin.NOTIFICATION);
        String otpRepr = context.getValue(2);
        ResponseResult responseResult = ResponseBuilder.buildResponse(
                otpRepr, transaction, key,
                keyIndex, transaction.isVisible());
        // The stored message is removed as soon as the response exists; everything after this uses
        // only local values.
        ContextDataManager
                .removePersistentByType(ContextDataManager.Type.SECURE_CHANNEL_MESSAGE);

        ActivationResult resultTile = transaction
                .getBox().create();

        String response = responseResult.getResponse();
        TextUtils2.applyReplacement(resultTile, ___11.___28(1507), response);

        String challenge = challengeKey;
        TextUtils2.applyReplacement(resultTile, ___11.___28(1508), challenge);

        String details = DeviceContext.getInstance().getSelectedOperation().i();
        if (details != null) {
            // If the split yields ["x", "y", "z"], the length is 3, so x and y are used and z is
            // ignored; a result of ["x"] pairs x with deviceName.
            String[] parts = details.split(___11.___28(1509));
            int length = parts.length;
            String secondKey = ___11.___28(1510);
            String firstKey = ___11.___28(1511);
            if (length > 1) {
                TextUtils2.applyReplacement(resultTile,
                        firstKey, parts[0]);
                TextUtils2.applyReplacement(resultTile,
                        secondKey, parts[1]);
            } else {
                TextUtils2.applyReplacement(resultTile,
                        firstKey, parts[0]);
                TextUtils2.applyReplacement(resultTile,
                        secondKey, deviceName);
            }
        }

        MessageDisplayTask task = new MessageDisplayTask(context, transaction, resultTile);
        // Set only after the task object exists, so a FailureException thrown above leaves
        // afterSend unchanged.
        afterSend = true;
        return task;
    }

    /**
     * Builds the inset tile from key material that RequestBuilder.createChallenge derives from the
     * selected operation and from challengeKey's bytes in the charset named by ___11.___28(1512).
     * challengeKey must be set first; a null value fails at getBytes. An unsupported charset
     * becomes a WrappedException carrying the report's error text.
     */
    private MessageDisplayTask buildResponse() throws WrappedException {
        ActivationResult tile = transaction.getInset().create();

        KeyMaterial km;
        try {
            km = RequestBuilder.createChallenge(DeviceContext.getInstance()
                            .getSelectedOperation(),
                    b_2.b(challengeKey.getBytes(___11.___28(1512))));
        } catch (UnsupportedEncodingException e) {
            String key = ___11.___28(1514);
            throw new WrappedException(key, transaction.getError(key).getText());
        }
        String data = km.data;
        TextUtils2.applyReplacement(tile, ___11.___28(1513), data);

        return new MessageDisplayTask(context, transaction, tile);
    }

    /**
     * Setting an id also switches the handler into remote mode.
     */
    public void setRemoteId(String v) {
        remoteMode = true;
        remoteId = v;
    }

    @Override
    public void handleStart() {
        // Visible reports take the inherited startSigning path when TokenRules.hasBalance is true;
        // every other case goes straight to execute.
        if (TokenRules.hasBalance() && transaction.isVisible()) {
            startSigning();
        } else {
            execute();
        }
    }

    /**
     * With pendingConfirm set it always resets. Otherwise it acts only while no session has
     * started: on screen 39 it clears the stored entries if the first one's credential is
     * activated, on 38 it rebuilds the item screen, and elsewhere it resets. Screen 47 is the
     * exception and is left only when afterSend is set. For example, on 47 with afterSend false
     * nothing happens; with afterSend true the handler resets.
     */
    @Override
    public void onCheck() {
        try {
            if (false) {
                throw (WrappedException) null;
            }
            if (pendingConfirm) {
                reset();
                DeviceContext.getInstance().showInitialScreen();
            } else if (!DeviceContext.getInstance().sessionStarted) {
                if (context.size2() == 39) {
                    // get(0) assumes at least one stored entry exists on screen 39; an empty list
                    // throws here.
                    if (SyncManager.toCredential((ActivationListener) SyncManager
                            .getInstance().getState().getEntries().get(0)).isActivated()) {
                        SyncManager.getInstance().getState()
                                .getEntries().clear();
                        SyncManager.getInstance().persistState();
                        context.clear3();
                    }
                } else if (context.size2() == 38) {
                    context.setRequest(ScreenFactory.buildItemScreen(transaction));
                } else if (context.size2() != 47 || afterSend) {
                    reset();
                    DeviceContext.getInstance().showInitialScreen();
                }

                // Cleared on every pass through this branch, so only the first check after a send
                // leaves screen 47.
                afterSend = false;
            }
        } catch (WrappedException e) {
            context.setRequest(ElementFactory.newPanelFrom(e));
        }
    }

    @Override
    public void execute() {
        // In server mode it persists actionId, runs a ChannelSetupTask with the current
        // credential's identifier and challengeKey, and returns. Otherwise it clears the selected
        // operation. Remote mode then proceeds as if code 17 had been entered, and local mode
        // shows the item screen.
        String key = ___11.___28(1517);
        try {
            if (serverMode) {
                ContextDataManager.putPersistent(actionId,
                        ContextDataManager.Type.SECURE_CHANNEL_ACTION_ID,
                        ContextDataManager.Origin.NOTIFICATION);

                BackgroundTask task = new ChannelSetupTask(context, transaction,
                        SyncManager.currentCredential().getIdentifier(), challengeKey);

                String label = transaction.getAction(key).getText();

                task.execute(ChannelSetupTask.class.getName(), label, key);
                return;
            }
            DeviceContext.getInstance().setSelectedOperation(null);
            if (remoteMode) {
                processReply(17);
            } else {
                context.setRequest(ScreenFactory.buildItemScreen(transaction));
            }
        } catch (WrappedException e) {
            // In remote mode ServiceRouter handles the error. Locally, one detail shows the panel
            // with the extra true flag and keeps state; any other detail shows the panel and then
            // resets.
            if (remoteMode) {
                reset();
                ServiceRouter.getInstance().handleError(e);
            } else if (___11.___28(1518).equals(e.getDetail())) {
                context.setRequest(ElementFactory.newPanelFrom(e, true));
            } else {
                context.setRequest(ElementFactory.newPanelFrom(e));
                reset();
            }
        }
    }

    /**
     * Must be called before execute or processReply to take effect.
     */
    public void useServerChallenge() {
        serverMode = true;
    }

    /**
     * Ignored once a session has started, and only screen 38 reacts. Code 17 deletes the selected
     * operation's entry, persists the state and clears the selection, then prompts for
     * authentication if entries remain or opens the main view if none do. Every other code resets
     * and prompts for authentication.
     */
    @Override
    public void onCode(int code) {
        try {
            if (false) {
                throw (WrappedException) null;
            }
            if (DeviceContext.getInstance().sessionStarted) {
                return;
            }
            switch (context.size2()) {
                case 38:
                    switch (code) {
                        case 17:
                            SyncManager.getInstance().getState().removeEntry(
                                    DeviceContext.getInstance().getSelectedOperation());
                            SyncManager.getInstance().persistState();
                            DeviceContext.getInstance().setSelectedOperation(null);
                            if (SyncManager
                                    .getInstance().getState().getEntries().size() > 0) {
                                reset();

                                DeviceContext.getInstance().promptAuthentication();
                            } else {
                                reset();
                                DeviceContext.getInstance().openMainView(false);
                            }
                            break;
                        default:
                            reset();
                            DeviceContext.getInstance().promptAuthentication();
                    }
                    break;
            }
        } catch (WrappedException e) {
            context.setRequest(ElementFactory.newPanelFrom(e));
        }
    }

    /**
     * Screen ids without a case are ignored.
     */
    @Override
    public void handleInput(int code) {
        try {
            switch (context.size2()) {
                case 38:
                    processReply(code);
                    break;
                case 46:
                    handleSubmit(code);
                    break;
                case 39:
                    handleVerification(code);
                    break;
                case 40:
                    handleCancel(code);
                    break;
                case 47:
                    handleConfirmation(code);
                    break;
            }
        } catch (WrappedException e) {
            // Errors go to ServiceRouter only in remote mode when no handler has already marked
            // them. Otherwise the flag is cleared and the error is shown on the current view, if
            // both DeviceContext and the view exist.
            if (remoteMode && !errorReported) {
                reset();
                ServiceRouter.getInstance().handleError(e);
            } else {
                errorReported = false;
                if (null != DeviceContext.getInstance()) {
                    if (null != DeviceContext.getInstance().getCurrentView())
                        DeviceContext.getInstance().getCurrentView()
                                .setRequest(ElementFactory.newPanelFrom(e));
                }
            }
        }
    }

    /**
     * The -1 start value is either overwritten or never returned, because a CodecException is
     * turned into a WrappedException carrying the report's error text.
     */
    private int parseCode(String text) throws WrappedException {
        int result = -1;
        try {
            result = ResponseParser.parseSequence(text).getValue();
        } catch (CodecException e) {
            String key = ___11.___28(1493);
            throw new WrappedException(key, transaction
                    .getError(key).getText());
        }

        return result;

    }

    /**
     * Dispatches on the secure channel action id stored for the notification.
     */
    private void dispatchActionId(KeyMaterial km) throws WrappedException {
        // The stored value replaces anything set through setActionId. The two known ids lead to
        // bindDevice or handleBindStep; any other value, including null, raises the error.
        actionId = (String) ContextDataManager.getPersistent(
                ContextDataManager.Type.SECURE_CHANNEL_ACTION_ID,
                ContextDataManager.Origin.NOTIFICATION);
        if (___11.___28(1495).equals(actionId)) {
            bindDevice(km);
        } else if (___11.___28(1496).equals(actionId)) {
            handleBindStep(km);
        } else {
            String key = ___11.___28(1497);
            throw new WrappedException(key, transaction
                    .getError(key).getText());
        }
    }

    /**
     * Selects the matching entry with type 3, parses the response and looks up the slot for the
     * decoded version in the current credential. It fails when the slot pattern is invalid, or
     * when the report is visible and the slot lacks display support, since && binds tighter than
     * ||.
     */
    private DecodedData setContext(KeyMaterial km) throws WrappedException {
        findChallenge(km.tokenLabel, (byte) 3);

        DecodedData result = ResponseBuilder.parseResponse(km, transaction);
        SessionResult.SlotResult slot = SyncManager.currentCredential()
                .findBySlot(result.getVersion());

        if (!SecureBytes.isValidPattern(slot) || transaction.isVisible() && !slot.supportsDisplay()) {
            String key = ___11.___28(1485);
            throw new WrappedException(key, transaction
                    .getError(key).getText());
        }

        return result;
    }

    /**
     * Returns silently without a context. Otherwise it builds the response from context value 2
     * and the decoded version, then sends the response text to ServiceRouter in remote mode or
     * shows it through sendResult locally.
     */
    private void sendAfterCheck(KeyMaterial km, DecodedData decoded) throws WrappedException {
        try {
            ResponseResult responseResult;
            if (context == null) {
                return;
            }
            responseResult = ResponseBuilder.buildResponse(
                    context.getValue(2), transaction, km,
                    decoded.getVersion(),
                    transaction.isVisible());

            if (remoteMode) {
                String value = responseResult.getResponse();
                ServiceRouter.getInstance().navigateTo(value);
            } else {
                sendResult(km, decoded, responseResult);
            }
        } catch (FailureException e) {
            onCheck();
        }
    }

    /**
     * Code 30 builds the request task unless TokenRules reports a policy lock, in which case it
     * starts the timer and shows the title screen. Code 31 builds the response task and reassigns
     * key to cancelKey, so the label and the task key stay paired. Every other code resets to the
     * initial screen.
     */
    private void handleSubmit(int code) throws WrappedException {
        String key = ___11.___28(1503);
        String cancelKey = ___11.___28(1504);
        try {
            BackgroundTask task;
            String label;
            switch (code) {
                case 30:
                    if (TokenRules.isLockedByPolicy()) {
                        DeviceContext.getInstance().startTimer();
                        context.setRequest(ScreenFactory.buildTitleScreen(transaction));
                        return;
                    }

                    task = buildRequest();
                    label = transaction.getAction(key).getText();
                    break;
                case 31:
                    task = buildResponse();
                    label = transaction.getAction(cancelKey).getText();
                    key = cancelKey;
                    break;
                default:
                    reset();
                    DeviceContext.getInstance().showInitialScreen();
                    return;
            }

            task.execute(MessageDisplayTask.class.getName(), label, key);
        } catch (FailureException e) {
            onCheck();
        }
    }

    /**
     * Code 0 cancels. The message comes from the SERVER store in server mode, from remoteId in
     * remote mode, and from context value 12 otherwise. A non-zero decode return code is mapped
     * through RequestBuilder.toError. Remote mode accepts only type 3 messages. Type 2 verifies
     * the sequence code, type 3 continues the channel flow, type 0 starts a named event, and every
     * other type is rejected.
     */
    public void processReply(int code) throws WrappedException {
        switch (code) {
            case 0:
                reset();
                DeviceContext.getInstance().showInitialScreen();
                return;
        }

        String msg;
        if (serverMode) {
            msg = (String) ContextDataManager.getPersistent(
                    ContextDataManager.Type.SECURE_CHANNEL_MESSAGE,
                    ContextDataManager.Origin.SERVER);
        } else if (remoteMode) {
            msg = remoteId;
        } else {
            msg = context.getValue(12);
        }


        InfoResult info = TokenApi.decodeInfo(msg);

        if (info.getReturnCode() != 0) {
            Pair2 error = RequestBuilder.toError(transaction, info.getReturnCode(),
                    (byte) 3);

            throw new WrappedException(error);
        }
        KeyMaterial km = info.getMessage();
        String errorKey = ___11.___28(1515);
        if (remoteMode && km.type != 3) {
            throw new WrappedException(errorKey, transaction.getError(errorKey).getText());
        }

        final byte type = km.type;
        if (type != 0) {
            switch (type) {
                case 2:
                    verifyCode(km);
                    context.setRequest(ElementFactory.createNodeCell(transaction));
                    break;
                case 3:
                    // Replaces any value passed to setChallengeKey. The result of b_2.e on it
                    // decides between the action-id dispatch and handleVerified.
                    challengeKey = (String) ContextDataManager
                            .getPersistent(ContextDataManager.Type.CHALLENGE_KEY,
                                    ContextDataManager.Origin.SERVER);

                    if (!b_2.e(challengeKey)) {
                        dispatchActionId(km);
                    } else {
                        handleVerified(km);
                    }
                    break;
                default: {
                    throw new WrappedException(errorKey, transaction.getError(errorKey).getText());
                }
            }
        } else {
            String name = EncryptedConfigStore.getActiveConfig().getSettings().getSelectedName();

            if (name == null) {
                throw new WrappedException(errorKey, transaction.getError(errorKey).getText());
            }

            for (Item item : EncryptedConfigStore.getActiveConfig().getSettings().getItems()) {
                // Names compare case-insensitively ("Main" matches "main"), and every item whose
                // name matches is cast to Extended.
                if (item.getName().getText().toLowerCase().equals(name.toLowerCase())
                        && ((Extended) item).getStatus().isBlocked()) {
                    String blockedKey = ___11.___28(1516);
                    throw new WrappedException(blockedKey,
                            transaction
                                    .getError(blockedKey)
                                    .getText());
                }
            }

            // indexOf returns -1 when this report is not among the layout's reports, and that
            // value is passed on unchanged.
            int index = EncryptedConfigStore.getActiveConfig().getLayout().getReports().indexOf(transaction);
            DeviceContext.getInstance().startEvent(km, name, context, index);
        }
    }

    /**
     * Stores the key material without an origin argument, where handleVerification reads it back,
     * then starts the timer and shows the status screen.
     */
    private void sendSuccess(KeyMaterial km, DecodedData decoded) {
        ContextDataManager.putPersistent(km,
                ContextDataManager.Type.SECURE_CHANNEL_MESSAGE);
        DeviceContext.getInstance().startTimer();
        context.setRequest(ScreenFactory.buildStatusScreen(transaction, decoded));
    }

    /**
     * Only messages that require signing can be deferred. Under a policy lock, or when the prompt
     * is both enabled and required, the message is stored and a status screen is shown. Otherwise
     * the response is sent at once. For example, with signing required, no lock, and the prompt
     * enabled but not required, sendAfterCheck runs. Without signing, sendResult receives a null
     * result.
     */
    private void handleVerified(KeyMaterial km) throws WrappedException {
        DecodedData decoded = setContext(km);

        if (decoded.isSigningRequired()) {
            if (TokenRules.isLockedByPolicy()) {
                sendSuccess(km, decoded);
            } else if (decoded.isPromptEnabled()) {
                if (decoded.isPromptRequired()) {
                    sendSuccess(km, decoded);
                } else {
                    sendAfterCheck(km, decoded);
                }
            } else {
                sendAfterCheck(km, decoded);
            }
        } else {
            sendResult(km, decoded, null);
        }
    }

    /**
     * Uses type 2 so that a missing entry raises the non-type-3 error. The parsed sequence must
     * equal the current credential's sequence exactly.
     */
    private void verifyCode(KeyMaterial km) throws WrappedException {
        findChallenge(km.tokenLabel, (byte) 2);

        String response = ResponseBuilder.getResponseText(km, transaction);

        int code = parseCode(response);
        boolean valid = code == SyncManager.currentCredential().getSequence();
        if (!valid) {
            String key = ___11.___28(1489);
            throw new WrappedException(key, transaction
                    .getError(key).getText());
        }
    }

    /**
     * Dereferences responseResult. handleVerified passes null only when signing is not required,
     * and sendResult calls this method only when it is.
     */
    private ActivationResult buildSession(KeyMaterial km, ResponseResult responseResult) {
        ActivationResult result = transaction
                .getBox().create();
        String data = km.data;
        TextUtils2.applyReplacement(result, ___11.___28(1483), data);
        String response = responseResult.getResponse();
        TextUtils2.applyReplacement(result, ___11.___28(1484), response);
        return result;
    }

    /**
     * Persists the key material with NOTIFICATION origin for buildRequest, and records the decoded
     * version in keyIndex. Errors with any other detail are rethrown unchanged. The one matching
     * detail is rethrown as a new exception carrying the report's error text.
     */
    private void handleBindStep(KeyMaterial km) throws WrappedException {
        findChallenge(km.tokenLabel, (byte) 3);

        try {
            DecodedData decoded = setContext(km);
            keyIndex = decoded.getVersion();

            ContextDataManager.putPersistent(km,
                    ContextDataManager.Type.SECURE_CHANNEL_MESSAGE,
                    ContextDataManager.Origin.NOTIFICATION);
            context.setRequest(ScreenFactory.buildDecoratedScreen(transaction, decoded));

        } catch (WrappedException e) {
            String key = ___11.___28(1505);
            if (!e.getDetail().equals(key)) {
                throw e;
            }
            throw new WrappedException(key,
                    transaction.getError(key).getText());
        }
    }

    /**
     * A prompt runs only when signing is required and the report is ready. A selected report
     * launches a confirmation task and sets pendingConfirm; otherwise the session goes straight to
     * DeviceContext and the handler resets. Without a prompt, the detailed screen is shown with
     * the result, which may be null.
     */
    private void sendResult(KeyMaterial km, DecodedData decoded, ResponseResult result) throws WrappedException {
        boolean execPrompt;

        execPrompt = decoded.isSigningRequired() && transaction.isReady();

        if (execPrompt) {
            ActivationResult session = buildSession(km, result);

            boolean confirm = transaction.isSelected();
            if (confirm) {
                pendingConfirm = true;
                BackgroundTask task = new MessageDisplayTask(context,
                        transaction, session);
                String key = ___11.___28(1486);

                String label = transaction.getAction(key).getText();

                task.execute(MessageDisplayTask.class.getName(), label, key);
            } else {
                DeviceContext.getInstance().handleRequest(session);
                reset();
            }
        } else {
            SessionHandle handle = context;
            Report report = transaction;
            handle.setRequest(ScreenFactory.buildDetailedScreen(report, decoded, result, remoteMode,
                    report.isLocked(), transaction.getCaption(),
                    transaction.getHeight()));
        }
    }

    /**
     * A type 3 message in processReply overwrites this value.
     */
    public void setChallengeKey(String challenge) {
        challengeKey = challenge;
    }

    /**
     * Selects the stored entry whose credential label matches the given one;
     * throws when no entry matches.
     */
    private void findChallenge(String sig, byte cdType) throws WrappedException {
        // The linear scan stops at the first match and skips entries whose credential is null.
        // compareTo returning 0 means an exact, case-sensitive label match, and a null sig throws.
        // Type 3 selects one error key, and any other type selects the other. The found entry
        // becomes the selected operation, which buildRequest, buildResponse and onCode read later.
        List<ActivationListener> sorted = SyncManager.getInstance().getState()
                .getEntries();
        ActivationListener found = null;
        for (int i = 0; i < sorted.size() && found == null; i++) {
            ActivationListener entry = sorted.get(i);
            TokenDecoder token = SyncManager.toCredential(entry);
            if (token != null && sig.compareTo(token.getLabel()) == 0) {
                found = entry;
            }
        }

        if (found == null) {
            if (cdType == 3) {
                String key = ___11.___28(1487);
                throw new WrappedException(key,
                        transaction
                                .getError(key)
                                .getText());
            }
            String key = ___11.___28(1488);
            throw new WrappedException(key,
                    transaction
                            .getError(key)
                            .getText());
        }
        DeviceContext.getInstance().setSelectedOperation(found);
    }

    private void bindDevice(KeyMaterial km) throws WrappedException {
        findChallenge(km.tokenLabel, (byte) 3);

        String text = ResponseBuilder.getResponseText(km, transaction);
        // new String uses the platform default charset to read the decoded bytes.
        byte[] decoded = b_2.a(text);
        String[] fields = new String(decoded).split(___11.___28(1490));

        // The payload must hold exactly six fields
        if (fields.length != 6) {
            String key = ___11.___28(1492);
            throw new WrappedException(key, transaction
                    .getError(key).getText());
        }

        // Fields [f0, f1, u, "2", f4, d] give userName u, keyIndex 2 and deviceName d; fields 0, 1
        // and 4 are not read. A non-numeric field 3 throws NumberFormatException instead of a
        // WrappedException.
        userName = fields[2];

        keyIndex = Integer.parseInt(fields[3]);
        deviceName = fields[5];

        SessionResult.SlotResult slot = SyncManager.currentCredential()
                .findBySlot(keyIndex);

        // The same slot rule as in setContext, applied to the slot index taken from the payload.
        if (!SecureBytes.isValidPattern(slot)
                || transaction.isVisible() && !slot.supportsDisplay()) {
            throw new WrappedException(___11.___28(1491));
        }

        // The user name becomes the report footer before the key material is stored with
        // NOTIFICATION origin for buildRequest.
        transaction.setFooter(userName);
        ContextDataManager.putPersistent(km,
                ContextDataManager.Type.SECURE_CHANNEL_MESSAGE,
                ContextDataManager.Origin.NOTIFICATION);
        context.setRequest(ScreenFactory.buildInfoScreen(transaction));
    }

    /**
     * Read by execute in server mode; dispatchActionId overwrites it from the store.
     */
    public void setActionId(String actionId) {
        this.actionId = actionId;
    }
}
