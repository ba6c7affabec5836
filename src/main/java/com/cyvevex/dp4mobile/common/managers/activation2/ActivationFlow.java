/*
 * Runs the activation dialog for one token entry, taking each user action or confirmation to a
 * handler chosen by the current state code from context.size2(). start registers a new primary
 * ActivationListener as the selected operation, persists the SyncManager state and then calls
 * setContext. setContext either rejects the activation message, stores it for a later dialog
 * answer, or sends it through activateWithMessage. goToStep, onCheck and onCode share the
 * inherited context and currentChallenge, the selected operation held by DeviceContext, the
 * credential list in SyncManager (persisted after every change), and ContextDataManager persistent
 * values that carry scanned inputs and activation messages from one step to the next. Each exit
 * path removes or replaces the selected listener before it shows the next screen.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.crypto.util.SecureBytes;
import app.crypto.util.TokenDecoder;
import app.exception.FailureException;
import app.exception.WrappedException;
import app.text.model.SessionHandle;
import app.document.Report;
import app.layout.Behaviour;
import app.layout.Defaults;
import app.layout.Extended;
import app.layout.Layout;
import app.layout.PageSetup;
import app.layout.Section;
import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.activation.ActivationListener;
import lib.sdk.core.common.model.credentials.CredentialStore;
import app.otp.api.TokenApi;
import app.otp.api.core.KeyMaterial;
import app.otp.api.result.InfoResult;
import app.otp.api.result.ResponseResult;
import app.token.parse.error.CodecException;
import app.token.parse.ParsedRecord;
import app.token.parse.ResponseParser;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationChecks;
import com.cyvevex.dp4mobile.common.managers.activation.ServerActivation;
import com.cyvevex.dp4mobile.common.managers.workflow.BackgroundTask;
import com.cyvevex.dp4mobile.common.managers.workflow.ResponseParseTask;
import com.cyvevex.dp4mobile.common.managers.workflow.TransferTask;

import java.util.List;

import app.main.StringLookup;

/**
 * Uses the inherited fields context, currentChallenge, locked, pendingAction, finished and
 * pendingRecord; every cast of currentChallenge to Extended assumes it holds an Extended,
 * otherwise a ClassCastException is thrown.
 */
public class ActivationFlow extends ChallengeFlow {

    /**
     * Index into the active configuration's text model items; start sets it and onCheck state code
     * 38 reads it to pick the Report to show, so it must stay within that list.
     */
    private int selectedIndex = 0;

    /**
     * Clearing finished lets onCheck state code 37 run its re-registration branch until something
     * sets the flag.
     */
    public ActivationFlow(SessionHandle session) {
        super(session);
        finished = false;
    }

    /**
     * Signs the request from the behaviour and the message first, so the secure and plain paths
     * receive the same request string; the secure path reads the device id from the selected
     * operation, which must not be null at this point.
     */
    private void activateWithMessage(KeyMaterial activationMsg) throws WrappedException {
        String activationRequest = ServerActivation.performSignedRequest(
                ((Extended) currentChallenge).getBehaviour(), activationMsg
        );
        // build and show the code challenge...
        Layout layout = ((Extended) currentChallenge).getLayout();
        // A secure layout sends the request, device id, stored initial vector and encrypted nonce
        // to a ResponseParseTask in the background; any other layout shows the request on a code
        // screen straight away.
        if (layout.isSecure()) {
            // retrieve secure information... device id, initial vector, ...
            String sPublicKey = DeviceContext.getInstance().getSelectedOperation().getDeviceId();
            String sInitVector = (String) ContextDataManager.getPersistent(ContextDataManager.Type.DSAPP_CLIENT_INITIAL_VECTOR);
            String sEncryptedNonce = (String) ContextDataManager.getPersistent(ContextDataManager.Type.DSAPP_ENCRYPTED_SERVER_NONCE);

            BackgroundTask bkgTask = new ResponseParseTask(context, activationMsg.serialNumber, activationRequest, sPublicKey, sEncryptedNonce, sInitVector);
            // The same looked-up key is resolved against the layout for the status text and also
            // passed on as the status key.
            String status = StringLookup.get(1041);
            bkgTask.execute(ResponseParseTask.class.getName(), layout.resolve(status).getText(), status);
        }
        else {
            context.setRequest(ScreenFactory.buildCodeScreen(layout, activationRequest));
        }
    }

    /**
     * Action code 0 abandons the activation; any other code collects serial, job name, user id and
     * user name from context values and falls back to persisted values where the context has none.
     */
    private void abort(int actionCode) throws WrappedException {
        if (actionCode == 0) {
            finishCurrent();
        }
        else {
            String serial = context.getValue(2);
            String jobName = context.getValue(11);
            String userId = context.getValue(4);
            // A user name is set only when the active config entry is in three mode: context value
            // 14 if manual entry is not allowed, otherwise the serial; in every other case it
            // stays null.
            String userName = EncryptedConfigStore.getActiveConfig().getEntry().isThreeMode() ? (
				!TokenRules.isManualEntryAllowed() ? context.getValue(14) : serial
			) : null;
            if (jobName == null) {
                jobName = (String) ContextDataManager.getPersistent(ContextDataManager.Type.CHALLENGE);
            }
            // A user id from the SERVER origin wins over the default-origin one, and the
            // default-origin one is read only when the server value is null.
            if (userId == null) {
                if (ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SERVER) != null) {
                    userId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SERVER);
				} else {
                    userId = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID);
                }
            }
            Defaults defaults = ((Extended) currentChallenge).getDefaults();
			PageSetup pageSetup = ((Extended) currentChallenge).getPageSetup();
            // When recovery is available and the b_2.e check on userId holds, activation stops
            // with an error whose text comes from the challenge defaults.
            if (TokenRules.isRecoveryAvailable() && b_2.e(userId)) {
                String messageKey = StringLookup.get(1042);
                throw new WrappedException(messageKey, defaults.lookup(messageKey).getText());
            }
			// get configuration section...
			Section section = EncryptedConfigStore.getActiveConfig().getSection();
            // opt1 needs a credential that ActivationChecks says needs confirmation, no serial in
            // the context and TokenRules.needsConfirmation false; together with section option A
            // it persists the job name and user id and shows the registration screen in place of
            // activating.
            boolean opt1 = ActivationChecks.needsConfirmation(SyncManager.currentCredential()) && serial == null && !TokenRules.needsConfirmation();
            if (opt1 && section.isOptionA()) {
                if (!b_2.e(jobName)) {
                    ContextDataManager.putPersistent(jobName, ContextDataManager.Type.CHALLENGE);
                }
                if (!b_2.e(userId)) {
                    ContextDataManager.putPersistent(userId, ContextDataManager.Type.USER_ID);
                }
                context.setRequest(ScreenFactory.buildRegistrationScreen(defaults, pageSetup, true, false, false));
                return;
            }
            // Activates with the instance message that activateWithUser persisted; a
            // FailureException is not shown as an error but sent to onCheck, which handles it by
            // the current state code.
            try {
                KeyMaterial msg = (KeyMaterial) ContextDataManager.getPersistent(ContextDataManager.Type.INSTANCE_ACTIVATION_MESSAGE);
                ServerActivation.activate((Extended) currentChallenge, msg, serial, userName, userId);
                runChallenge();
            }
            catch (FailureException ex) {
                onCheck();
            }
        }
    }

    /**
     * Action code 0 abandons; otherwise context value 12 is decoded, and only return code 0 with
     * result status 1 leads to activateWithUser, with a null user name.
     */
    private void handleVerification(int action) throws WrappedException {
        if (action == 0) {
            finishCurrent();
        }
        else {
            InfoResult scanData = TokenApi.decodeInfo(context.getValue(12));
            if (scanData.getReturnCode() == 0) {
				if (scanData.getResult().status == 1) {
					activateWithUser(scanData.getResult(), null);
				}
				else {
					// Any other status throws an error whose text is looked up through the layout.
					ActivationSession act = ((Extended) currentChallenge).getLayout();
					String messageKey = StringLookup.get(1043);
					throw new WrappedException(messageKey, act.lookup(messageKey).getText());
				}
            }
            else {
                // A nonzero decode return code is turned into a message by
                // RequestBuilder.buildError with flag byte 1; handleStatusCheck makes the same
                // call with the behaviour and flag 0.
                Layout layout = ((Extended) currentChallenge).getLayout();
                String errorMsg = RequestBuilder.buildError(layout, scanData.getReturnCode(), (byte) 1);
                throw new WrappedException(errorMsg);
            }
        }
    }

    /**
     * Throws nothing: action code 0 abandons, any other code shows the code footer screen built
     * from the layout.
     */
    private void handleCancellation(int actionCode) {
        if (actionCode == 0) {
            finishCurrent();
        }
        else {
            context.setRequest(ScreenFactory.buildCodeFooterScreen(((Extended) currentChallenge).getLayout()));
        }
    }

    private void handleScanResult(int code) throws WrappedException {
        if (code == 0) {
            finishCurrent();
        }
        else {
            // Reads the behaviour from the challenge of DeviceContext's current step rather than
            // from this object, so that step must be a ChallengeFlow whose challenge is an
            // Extended.
            Behaviour config = ((Extended) ((ChallengeFlow) DeviceContext.getInstance().getCurrentStep()).currentChallenge).getBehaviour();
            ParsedRecord record;
            try {
                // A CodecException from parsing the scanned text in context value 12 becomes a
                // WrappedException with a looked-up message.
                record = ResponseParser.parseRecord(context.getValue(12));
            }
            catch (CodecException ex) {
                String messageKey = StringLookup.get(1045);
                throw new WrappedException(messageKey, config.lookup(messageKey).getText());
            }
            // A record value is read only when its flag is on: field1 takes the record's third
            // value and field3 its first, and field4 (read when section option C is set) takes the
            // fourth.
            boolean fieldOption1 = config.getFields().isFirstEnabled();
            boolean fieldOption2 = config.getFields().isSecondEnabled();
            boolean fieldOption3 = config.isThirdEnabled();
            boolean fourthEnabled = EncryptedConfigStore.getActiveConfig().getSection().isOptionC();
            String field1 = null;
            if (fieldOption1) {
                field1 = record.getThird();
            }
            String field2 = null;
            if (fieldOption2) {
                field2 = record.getSecond();
            }
            String field3 = null;
            if (fieldOption3) {
                field3 = record.getFirst();
            }
            String field4 = null;
            if (fourthEnabled) {
                field4 = record.getFourth();
            }

            boolean emptyField1 = b_2.e(field1);
            boolean emptyField2 = b_2.e(field2);
            boolean emptyField3 = b_2.e(field3);

            // A read status is true when its field is enabled and the b_2.e check on its value
            // holds; for example, flags true, true, false with the check holding for field1 only
            // give the statuses true, false, false.
            boolean readStatus1 = emptyField1 && fieldOption1;
            boolean readStatus2 = emptyField2 && fieldOption2;
            boolean readStatus3 = emptyField3 && fieldOption3;
            // save the scanned input...
            ContextDataManager.putPersistent(field1, ContextDataManager.Type.REGISTRATION_ID, ContextDataManager.Origin.SCANNER);
            ContextDataManager.putPersistent(field2, ContextDataManager.Type.AUTHORIZATION_CODE, ContextDataManager.Origin.SCANNER);
            ContextDataManager.putPersistent(field3, ContextDataManager.Type.ACTIVATION_PASSWORD, ContextDataManager.Origin.SCANNER);
            if (!b_2.e(field4)) {
                ContextDataManager.putPersistent(field4, ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SCANNER);
            }
            // Any true status shows the form again with only those fields to fill in; otherwise
            // the inputs are validated and sent through a TransferTask in the background.
            if (readStatus1 || readStatus2 || readStatus3) {
                context.setRequest(ScreenFactory.buildFormFieldsScreen(config, readStatus1, readStatus2, readStatus3));
            }
            else {
                validateInputs(field1, field2, field3);
                BackgroundTask bkgTask = new TransferTask(context, field1, field2, field3);
                String sStatus = StringLookup.get(1044);
                bkgTask.execute(TransferTask.class.getName(), config.resolve(sStatus).getText(), sStatus);
            }
        }
    }

    /**
     * Action code 0 abandons; otherwise the three inputs come from context values 7, 6 and 5, and
     * each one for which the b_2.e check holds falls back to its persisted default-origin value.
     */
    private void handleStoredCredentials(int actionCode) throws WrappedException {
        if (actionCode == 0) {
            finishCurrent();
        }
        else {
            ActivationSession act = ((Extended) currentChallenge).getBehaviour();
            // get the input...
            String field1 = context.getValue(7);
            String field2 = context.getValue(6);
            String field3 = context.getValue(5);
            // try to get default inputs...
            if (b_2.e(field1)) {
                field1 = (String) ContextDataManager.getPersistent(ContextDataManager.Type.REGISTRATION_ID);
            }
            if (b_2.e(field2)) {
                field2 = (String) ContextDataManager.getPersistent(ContextDataManager.Type.AUTHORIZATION_CODE);
            }
            if (b_2.e(field3)) {
                field3 = (String) ContextDataManager.getPersistent(ContextDataManager.Type.ACTIVATION_PASSWORD);
            }
            // Unlike the scan path there is no re-prompt here: the inputs go straight to
            // validateInputs, which may throw, and then to a TransferTask.
            validateInputs(field1, field2, field3);
            BackgroundTask bkgTask = new TransferTask(context, field1, field2, field3);
            String messageKey = StringLookup.get(1046);
            bkgTask.execute(TransferTask.class.getName(), act.resolve(messageKey).getText(), messageKey);
        }
    }

    /**
     * Action code 0 abandons; a successful decode of context value 12 runs setContext with the
     * result, so it goes through the same already-activated and entry-count checks as start.
     */
    private void handleStatusCheck(int actionCode) throws WrappedException {
        if (actionCode == 0) {
            finishCurrent();
        }
        else {
            InfoResult scanInfo = TokenApi.decodeInfo(context.getValue(12));
            if (scanInfo.getReturnCode() == 0) {
                setContext(scanInfo.getResult());
            }
            else {
                Behaviour b = ((Extended) currentChallenge).getBehaviour();
                // A failed decode builds its message from the behaviour with flag byte 0.
                String dataSent = RequestBuilder.buildError(b, scanInfo.getReturnCode(), (byte) 0);
                throw new WrappedException(dataSent);
            }
        }
    }

    /**
     * The listener is added to the state and persisted before setContext runs, so it stays
     * registered when setContext throws; the error is then shown as a panel.
     */
    public void start(int index, KeyMaterial keyMat) {
        selectedIndex = index;
        try {
            ActivationListener ch = new ActivationListener();
            ch.setPrimary(true);
            // The listener level is TokenRules.getMode() when ready entries exist, else
            // TokenRules.getPolicyLevel(); the same choice is repeated wherever a new listener is
            // created.
            if (TokenRules.hasReadyEntries()) {
                ch.setLevel(TokenRules.getMode());
            }
            else {
                ch.setLevel(TokenRules.getPolicyLevel());
            }
            DeviceContext.getInstance().setSelectedOperation(ch);
            SyncManager.getInstance().getState().add(ch);
            SyncManager.getInstance().persistState();
            setContext(keyMat);
        }
        catch (WrappedException ex) {
            context.setRequest(ElementFactory.newPanelFrom(ex));
        }
    }

    @Override
    public void onCheck() {
        try {
            if (false) {
                throw (WrappedException) null;
            }
            SyncManager manager = SyncManager.getInstance();
            DeviceContext controller = DeviceContext.getInstance();
            ActivationListener selectedOperation = controller.getSelectedOperation();
            CredentialStore state = manager.getState();
            // Priority order: the locked flag first, then pendingAction, and only then dispatch on
            // the state code; codes not listed go to the superclass.
            if (locked) {
                // Hands the view back to the device context, cancels the current step and clears
                // the flag so the next check dispatches normally.
                DeviceContext.getInstance().setView(context);
                DeviceContext.getInstance().cancelCurrent();
                locked = false;
			}
            else if (pendingAction) {
                // The pending flag is cleared and the operation marked pending and not completed,
                // and that is persisted before the challenge runs again.
                pendingAction = false;
                selectedOperation.setCompleted(false);
                selectedOperation.setPending(true);
                manager.persistState();
                runChallenge();
            }
            else {
                switch (context.size2()) {
                    case 33: {
                        context.setRequest(ScreenFactory.buildFormScreen(((Extended) currentChallenge).getBehaviour()));
                        break;
                    }
                    // Drops the selected operation, resets, then installs a ChannelActionHandler
                    // for the Report at selectedIndex; the cast needs that item to be a Report.
                    case 38: {
                        state.remove(selectedOperation);
                        manager.persistState();
                        controller.setSelectedOperation(null);
                        reset();
                        Report asset = (Report) EncryptedConfigStore.getActiveConfig().getTextModel().getItems().get(selectedIndex);
                        controller.setStep(new ChannelActionHandler(context, asset));
                        context.setRequest(ScreenFactory.buildItemScreen(asset));
                        break;
                    }
                    case 34: {
                        context.setRequest(ScreenFactory.buildFormStatusScreen(((Extended) currentChallenge).getBehaviour()));
                        break;
                    }
                    case 37: {
                        // Reads the first credential, so the list must not be empty; when it is
                        // stale, every credential is cleared and persisted and the context
                        // cleared, and the rest of this case is skipped.
                        boolean expired = SyncManager.toCredential(state.listCredentials().get(0)).isStale();
                        if (expired) {
                            state.listCredentials().clear();
                            manager.persistState();
                            context.clear3();
                            break;
                        }
                        // When bordered margins are set and the selected operation lacks option B,
                        // the operation is removed; otherwise the current step, which must be an
                        // ActivationFlow, removes duplicate credentials through resetState.
                        if (!finished) {
							PageSetup pageSetup = ((Extended) currentChallenge).getPageSetup();
							boolean force = DeviceContext.getInstance().getSelectedOperation().isOptionB();
							boolean onDemand = pageSetup.getMargins().isBordered() && !force;
                            ActivationFlow activationFlow = (ActivationFlow) controller.getCurrentStep();
                            if (onDemand) {
                                state.remove(controller.getSelectedOperation());
                                manager.persistState();
                                controller.setSelectedOperation(null);
                            }
                            else {
                                activationFlow.resetState();
                            }
                            // With no ready entries and no pending record on that step, a fresh
                            // primary listener is registered, persistent data is cleared and the
                            // device menu or form status screen is shown; otherwise the flow
                            // resets and asks for authentication.
                            if (!TokenRules.hasReadyEntries() && activationFlow.pendingRecord == null) {
                                ActivationListener ch = new ActivationListener();
                                ch.setPrimary(true);
                                if (TokenRules.hasReadyEntries()) {
                                    ch.setLevel(TokenRules.getMode());
								}
                                else {
									ch.setLevel(TokenRules.getPolicyLevel());
								}
                                state.add(ch);
                                manager.persistState();
                                controller.setSelectedOperation(ch);
                                ContextDataManager.clearPersistent();
                                if (TokenRules.hasExtraEntries()) {
                                    context.setRequest(ScreenFactory.buildDeviceMenu());
                                }
                                else {
                                    context.setRequest(ScreenFactory.buildFormStatusScreen(((Extended) currentChallenge).getBehaviour()));
								}
                            }
                            else {
                                reset();
                                controller.promptAuthentication();
                            }
                        }
                        break;
                    }
					// Always removes the selected operation first; with ready entries it resets
					// and asks for authentication, otherwise it registers a new primary listener
					// the way case 37 does.
					case 36: {
                        state.remove(selectedOperation);
                        manager.persistState();
                        controller.setSelectedOperation(null);
						if (TokenRules.hasReadyEntries()) {
							// recall authentication screen...
							reset();
							controller.promptAuthentication();
							break;
						}
						ActivationListener ch = new ActivationListener();
                        if (TokenRules.hasReadyEntries()) {
                            ch.setLevel(TokenRules.getMode());
                        }
						else {
							ch.setLevel(TokenRules.getPolicyLevel());
						}
                        ch.setPrimary(true);
                        state.add(ch);
                        manager.persistState();
                        controller.setSelectedOperation(ch);
                        ContextDataManager.clearPersistent();
                        if (TokenRules.hasExtraEntries()) {
                            context.setRequest(ScreenFactory.buildDeviceMenu());
						}
                        else {
                            context.setRequest(ScreenFactory.buildFormStatusScreen(((Extended) currentChallenge).getBehaviour()));
                        }
                        break;
                    }
                    default:
                        super.onCheck();
                }
            }
        }
        catch (WrappedException ex) {
            context.setRequest(ElementFactory.newPanelFrom(ex));
        }
    }

    @Override
    public void resetState() {
        String serial = SyncManager.currentCredential().getLabel();
        List<ActivationListener> identifiers = SyncManager.getInstance().getState().listCredentials();
        for (int i = 0, result = -1; i < identifiers.size() && result == -1; i++) {
            if (i != identifiers.indexOf(DeviceContext.getInstance().getSelectedOperation())) {
                if (SyncManager.toCredential(identifiers.get(i)).getLabel().compareTo(serial) == 0) {
                    result = i;
                }
            }
            if (result != -1) {
                SyncManager.getInstance().getState().remove(identifiers.get(result));
                SyncManager.getInstance().persistState();
			}
        }
    }

    @Override
    public void nextStep() {
        finishPreparation();
        Behaviour activation = ((Extended) currentChallenge).getBehaviour();
        if (activation.isEnabled()) {
            // Field mode 1 shows the plain form; when setup is ready every field flag is passed as
            // one to read; otherwise a TransferTask starts with all three inputs null.
            if (activation.getFields().getMode() == 1) {
                context.setRequest(ScreenFactory.buildFormScreen(activation));
            }
            else if (TokenRules.isSetupReady(false)) {
                boolean readOptions1 = activation.getFields().isFirstEnabled();
                boolean readOptions2 = activation.getFields().isSecondEnabled();
                boolean readOptions3 = activation.isThirdEnabled();
                context.setRequest(ScreenFactory.buildFormFieldsScreen(activation, readOptions1, readOptions2, readOptions3));
            }
            else {
                BackgroundTask bkgTask = new TransferTask(context, null, null, null);
                String sStatus = StringLookup.get(1051);
                bkgTask.execute(TransferTask.class.getName(), activation.resolve(sStatus).getText(), sStatus);
            }
        }
        else {
            context.setRequest(ScreenFactory.buildFormStatusScreen(activation));
        }
    }

    /**
     * Always removes and persists the selected operation and clears the selection before choosing
     * where to go, so each branch below starts with no operation selected.
     */
    public void finishCurrent() {
        SyncManager.getInstance().getState().remove(DeviceContext.getInstance().getSelectedOperation());
        SyncManager.getInstance().persistState();
        DeviceContext.getInstance().setSelectedOperation(null);
        boolean authConfigured = TokenRules.hasExtraEntries();
        boolean authPending = TokenRules.countEntries() == 0;
        // Extra entries configured together with either no entries or a pending record: the
        // pending record is dropped, a new primary listener is registered, persistent data is
        // cleared and the device menu is shown.
        if (authConfigured && (authPending || pendingRecord != null)) {
            pendingRecord = null;
            ActivationListener listener = new ActivationListener();
            listener.setPrimary(true);
            if (TokenRules.hasReadyEntries()) {
                listener.setLevel(TokenRules.getMode());
            }
            else {
                listener.setLevel(TokenRules.getPolicyLevel());
            }
            DeviceContext.getInstance().setSelectedOperation(listener);
            SyncManager.getInstance().getState().add(listener);
            SyncManager.getInstance().persistState();
            ContextDataManager.clearPersistent();
            context.setRequest(ScreenFactory.buildDeviceMenu());
        }
        else if (pendingRecord != null) {
            // clear last session...
            reset();
            DeviceContext.getInstance().showIdleScreen();
        }
        else if (TokenRules.hasReadyEntries() && TokenRules.countEntries() > 0) {
            reset();
            DeviceContext.getInstance().promptAuthentication();
        }
        else if (!TokenRules.hasReadyEntries() && TokenRules.countEntries() > 0) {
            reset();
            DeviceContext.getInstance().showProgress();
        }
		else {
			context.clear3();
		}
    }

    /**
     * Prepares the session again and shows the form status screen from the behaviour.
     */
    public void restartFlow() {
        prepareSession();
        context.setRequest(ScreenFactory.buildFormStatusScreen(((Extended) currentChallenge).getBehaviour()));
    }

    @Override
    public void onCode(int dialogId) {
        try {
            if (pendingAction) {
                super.onCode(dialogId);
            }
            else {
                if (context.size2() == 38 || context.size2() == 34 || context.size2() == 33) {
                    // Dialog 17 activates with the license message that setContext stored in its
                    // already-activated branch; any other dialog drops the operation and asks for
                    // authentication when ready entries exist, else runs finishCurrent.
                    if (dialogId == 17) {
                        KeyMaterial keyMat = (KeyMaterial) ContextDataManager.getPersistent(ContextDataManager.Type.LICENSE_ACTIVATION_MESSAGE);
                        activateWithMessage(keyMat);
                    }
                    else if (TokenRules.hasReadyEntries()) {
                        SyncManager.getInstance().getState().remove(DeviceContext.getInstance().getSelectedOperation());
                        SyncManager.getInstance().persistState();
                        DeviceContext.getInstance().setSelectedOperation(null);
                        reset();
                        DeviceContext.getInstance().promptAuthentication();
                    }
                    else {
                        finishCurrent();
                    }
                }
            }
        }
        catch (WrappedException ex) {
            context.setRequest(ElementFactory.newPanelFrom(ex));
        }
    }

    @Override
    public String[] buildResponseArgs() {
        PageSetup pageSetup = currentChallenge.getPageSetup();
        TokenDecoder activation = SyncManager.currentCredential();
        int channel = pageSetup.getCopies();
        if (SecureBytes.isValidPattern(activation.findBySlot(channel))) {
            // When confirmation is needed the serial comes from ServerBridge's stored value for
            // the credential label; otherwise it comes from context value 2.
            String serialNumber = TokenRules.needsConfirmation() ? ServerBridge.getInstance().getStoredValue(activation.getLabel()) : context.getValue(2);
            KeyMaterial material = (KeyMaterial) ContextDataManager
                    .getPersistent(ContextDataManager.Type.INSTANCE_ACTIVATION_MESSAGE);
            ResponseResult result = RequestBuilder.buildResponse(
                    serialNumber,
                    material, 
                    channel, 
					pageSetup,
                    false
            );

            // Returns exactly two entries, the primary and the secondary parts of the built
            // response.
            return new String[] { result.getPrimary(), result.getSecondary() };
        }
        return super.buildResponseArgs();
    }

    /**
     * Three outcomes: an already-activated serial either stores the message for onCode dialog 17
     * and shows the behaviour node (section option B) or throws; no secure device with more than
     * one entry throws; everything else activates.
     */
    public void setContext(KeyMaterial keyMat) throws WrappedException {
        Behaviour behaviour = ((Extended) currentChallenge).getBehaviour();
        if (ActivationChecks.isAlreadyActivated(keyMat.serialNumber)) {
            if (EncryptedConfigStore.getActiveConfig().getSection().isOptionB()) {
                ContextDataManager.putPersistent(keyMat, ContextDataManager.Type.LICENSE_ACTIVATION_MESSAGE);
                context.setRequest(ElementFactory.createFromNode(behaviour));
            }
            else {
                String messageKey = StringLookup.get(1047);
                throw new WrappedException(messageKey, behaviour.lookup(messageKey).getText());
            }
        }
        else if (!TokenRules.hasSecureDevice() && TokenRules.countEntries() > 1) {
            String messageKey = StringLookup.get(1048);
            throw new WrappedException(messageKey, behaviour.lookup(messageKey).getText());
        }
        else {
            activateWithMessage(keyMat);
        }
    }

    public void activateWithUser(KeyMaterial keyMat, String userName) {
        // recoveryEnabled needs a usable token and the b_2.e check to hold on userName, which
        // handleVerification passes as null.
        boolean recoveryEnabled = TokenRules.isTokenUsable() && b_2.e(userName);
        boolean opt1 = ActivationChecks.needsConfirmation(SyncManager.currentCredential()) && !TokenRules.needsConfirmation();
        String userDecrypted;
        if (ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SERVER) != null) {
            userDecrypted = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SERVER);
        }
        else {
            userDecrypted = (String) ContextDataManager.getPersistent(ContextDataManager.Type.USER_ID);
        }
        // show registration screen?
        boolean usernameRequired = b_2.e(userDecrypted) && EncryptedConfigStore.getActiveConfig().getSection().isOptionC();
        boolean optionA = EncryptedConfigStore.getActiveConfig().getSection().isOptionA();
        // The message is persisted before any branch so that abort and buildResponseArgs can read
        // it back after the registration screen.
        ContextDataManager.putPersistent(keyMat, ContextDataManager.Type.INSTANCE_ACTIVATION_MESSAGE);
		Defaults defaults = ((Extended) currentChallenge).getDefaults();
		PageSetup pageSetup = ((Extended) currentChallenge).getPageSetup();
		// With opt1 and option A, a recovery or username prompt shows registration with the
		// confirmation flag false; for example, recovery false, username true, opt1 true and
		// option A false fall to the next branch with flags true, false, true.
		if ((recoveryEnabled || usernameRequired) && opt1 && optionA) {
            context.setRequest(ScreenFactory.buildRegistrationScreen(defaults, pageSetup, false, recoveryEnabled, usernameRequired));
        }
        else if (recoveryEnabled || usernameRequired || opt1) {
            context.setRequest(ScreenFactory.buildRegistrationScreen(defaults, pageSetup, opt1, recoveryEnabled, usernameRequired));
        }
        else {
            // Only when no prompt is needed is activation done here, with no serial or user name;
            // a FailureException goes to onCheck.
            try {
                ServerActivation.activate((Extended) currentChallenge, keyMat, null, null, userDecrypted);
                runChallenge();
            }
            catch (FailureException ex) {
                onCheck();
            }
        }
    }

    @Override
    public void showDialog(String field1, String field2, String field3, String userName) throws WrappedException {
        prepareSession();
        Behaviour config = ((Extended) currentChallenge).getBehaviour();
        boolean fieldOption1 = config.getFields().isFirstEnabled();
        boolean fieldOption2 = config.getFields().isSecondEnabled();
        boolean fieldOption3 = config.isThirdEnabled();
        boolean emptyField1 = b_2.e(field1);
        boolean emptyField2 = b_2.e(field2);
        boolean emptyField3 = b_2.e(field3);
        boolean readStatus1 = emptyField1 && fieldOption1;
        boolean readStatus2 = emptyField2 && fieldOption2;
        boolean readStatus3 = emptyField3 && fieldOption3;
        // save the auto-scanned input...
        ContextDataManager.putPersistent(field1, ContextDataManager.Type.REGISTRATION_ID, ContextDataManager.Origin.AUTOLAUNCH);
        ContextDataManager.putPersistent(field2, ContextDataManager.Type.AUTHORIZATION_CODE, ContextDataManager.Origin.AUTOLAUNCH);
        ContextDataManager.putPersistent(field3, ContextDataManager.Type.ACTIVATION_PASSWORD, ContextDataManager.Origin.AUTOLAUNCH);
        ContextDataManager.putPersistent(userName, ContextDataManager.Type.USER_ID, ContextDataManager.Origin.AUTOLAUNCH);
        if (readStatus1 || readStatus2 || readStatus3) {
            context.setRequest(ScreenFactory.buildFormFieldsScreen(config, readStatus1, readStatus2, readStatus3));
        }
        else {
            validateInputs(field1, field2, field3);
            BackgroundTask bkgTask = new TransferTask(context, field1, field2, field3);
            String sStatus = StringLookup.get(1049);
            bkgTask.execute(TransferTask.class.getName(), config.resolve(sStatus).getText(), sStatus);
        }
    }

    @Override
    public ActivationResult createRequest(String field1, String field2) {
        // Builds the headers straight from the challenge and the two inputs.
        return ServerActivation.buildRequestHeaders(currentChallenge, field1, field2);
    }

    @Override
    public void goToStep(int actionCode) {
        try {
            switch (context.size2()) {
                case 32: {
                    handleStoredCredentials(actionCode);
                    break;
                }
                case 33: {
                    handleScanResult(actionCode);
                    break;
                }
                case 34: {
                    handleStatusCheck(actionCode);
                    break;
                }
                case 35: {
                    handleCancellation(actionCode);
                    break;
                }
                case 21: {
                    selectItem(actionCode);
                    break;
                }
                case 36: {
                    handleVerification(actionCode);
                    break;
                }
                case 37: {
                    abort(actionCode);
                    break;
                }
				case 41: {
					finishCurrent();
					break;
				}
            }
        }
        catch (WrappedException ex) {
			// An exception whose detail is the looked-up string (compared with ==) gets the panel
			// with the extra true flag; every other exception gets the plain panel.
			String messageKey = StringLookup.get(1050);
			if (ex.getDetail() == messageKey) {
                context.setRequest(ElementFactory.newPanelFrom(ex, true));
            }
			else {
                context.setRequest(ElementFactory.newPanelFrom(ex));
            }
        }
    }

}
