/*
 * Runs one activation step from the active encrypted configuration. The constructor starts at the
 * first configured item, and execute prepares the selected operation, then either shows a device
 * menu or hands off to the subclass's nextStep. Menu codes reach selectItem, which maps numeric
 * bands onto items, subsections and config lists. onCode completes a pending server activation
 * request, records the online state through SyncManager and then calls runChallenge, which either
 * asks for confirmation or builds the response through buildResponseArgs. The static
 * validateInputs checks identifier, passphrase and code input against the rules of the current
 * step's challenge.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.crypto.util.CodeApplier;
import app.crypto.util.TokenDecoder;
import app.exception.WrappedException;
import app.text.model.SessionHandle;
import app.activation.ActivationListener;
import app.model.result.ActivationResult;
import app.mobile.client.core.ui.config.widget.ListHolder;
import app.config2.SectionHolder;
import app.layout.Behaviour;
import app.layout.Chapter;
import app.layout.Extended;
import app.layout.Item;
import app.layout.PageSetup;
import app.layout.Section;
import app.layout.SettingsGroup;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.otp.api.result.ResponseResult;
import app.main.StringLookup;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationChecks;
import com.cyvevex.dp4mobile.common.managers.workflow.ResponseHandlerTask;

import java.util.List;
import java.util.Map;

/**
 * Presents a configuration-driven activation sequence.
 */
public abstract class ChallengeFlow extends StepHandler {

    /**
     * Item whose page and settings drive the response, validation and layout checks. It starts as
     * the first configured item, and selectItem replaces it for codes 1000–1999.
     */
    public Item currentChallenge;
    public boolean started = false;
    /**
     * Set by runChallenge when it shows the confirmation cell, so the next onCode performs the
     * activation request before calling runChallenge again.
     */
    public boolean pendingAction = false;
    public boolean awaitingInput = false;
    /**
     * When true, prepareSession keeps the currently selected operation instead of creating a new
     * one.
     */
    public boolean keepSession = false;
    /**
     * Operation passed to DeviceContext.selectAndStart when selectItem receives code 0.
     */
    public ActivationListener pendingRecord = null;
    public boolean locked = false;
    public boolean finished = false;

    public ChallengeFlow(SessionHandle sessionHandle) {
        super(sessionHandle);
        // The config is read at construction, so an empty item list makes get(0) throw
        // IndexOutOfBoundsException here.
        List<Item> items = EncryptedConfigStore.getActiveConfig().getSection()
                .getItems();
        this.currentChallenge = items.get(0);
    }

    @Override
    public void execute() {
        try {
            // keeps the catch clause reachable for the compiler
            if (false) {
                throw (WrappedException) null;
            }
            // prepareSession runs and persistent context data is cleared before the null-context
            // check, so both happen even when the method then returns without showing anything.
            prepareSession();

            ContextDataManager.clearPersistent();
            if (this.context == null) {
                return;
            }
            // With extra token entries the user first picks a device from a menu; otherwise the
            // subclass advances directly.
            if (TokenRules.hasExtraEntries()) {
                this.context.setRequest(ScreenFactory.buildDeviceMenu());
            } else {
                nextStep();
            }
        } catch (WrappedException e) {
            // The error is shown as a panel and the step is reset, so a failed start leaves
            // nothing half-prepared in this handler.
            context.setRequest(ElementFactory.newPanelFrom(e));
            reset();
        }
    }

    @Override
    public void onCode(int code) {
        try {
            // Code 17 confirms the pending activation, and any other code marks the operation
            // offline. In both cases the state is persisted and the flag is cleared before
            // runChallenge continues.
            if (pendingAction) {
                if (code == 17) {
                    int size = context.size2();
                    ActivationSession section = null;
                    // The context's size2 value picks which session of the current challenge holds
                    // the activation fields: the Chapter outline, the Extended behaviour or the
                    // alternate session. Any unlisted value raises a WrappedException that the
                    // catch shows as a panel.
                    switch (size) {
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 15:
                        case 16:
                        case 28:
                        case 29:
                        case 30:
                            section = ((Chapter) this.currentChallenge)
                                    .getOutline();
                            break;
                        case 32:
                        case 33:
                        case 34:
                            section = ((Extended) this.currentChallenge)
                                    .getBehaviour();
                            break;
                        case 35:
                        case 36:
                        case 37:
                            section = ((Extended) this.currentChallenge)
                                    .getAlternateSession();
                            break;
                        default:
                            throw new WrappedException(StringLookup.lookup(1142));
                    }
                    String tempId;
                    String tempName;
                    // Channel 0 reads the id and name under one pair of keys, and any other
                    // channel under a second pair.
                    if (TokenRules.getActiveChannel() == 0) {
                        tempId = section.getField(StringLookup.lookup(1143)).getValue();
                        tempName = section.getLabel(StringLookup.lookup(1144)).getValue();
                    } else {
                        tempId = section.getField(StringLookup.lookup(1145)).getValue();
                        tempName = section.getLabel(StringLookup.lookup(1146)).getValue();
                    }

                    Map.Entry<Integer, String> requestResult =
                            ServerBridge
                                    .getInstance().requestActivation(tempId,
                                            TokenRules.getActiveChannel(),
                                            section.getAttribute(StringLookup.lookup(1147)).getValue(),
                                            tempName,
                                            StringLookup.lookup(1148), false);

                    // reportError always throws, so for key 1 the catch shows the panel, the
                    // offline/online update and persistence are skipped, and pendingAction stays
                    // true.
                    if (requestResult.getKey() == 1) {
                        reportError(tempName, requestResult);
                    } else if (requestResult.getKey() == 2) {
                        // Key 2 marks the operation offline. Any other key stores the credential
                        // label against context value 2 and marks the operation online.
                        DeviceContext.getInstance().getSelectedOperation()
                                .setOnline(false);
                    } else {
                        TokenDecoder credential = SyncManager.currentCredential();
                        ServerBridge.getInstance().setStoredValue(this.context
                                .getValue(2), credential.getLabel());
                        DeviceContext.getInstance().getSelectedOperation()
                                .setOnline(true);
                    }
                } else {
                    DeviceContext.getInstance().getSelectedOperation()
                            .setOnline(false);
                }
                SyncManager.getInstance().getState().setChanged(true);
                SyncManager.getInstance().persistState();
                pendingAction = false;
            }
            runChallenge();
        } catch (WrappedException e) {
            this.context.setRequest(ElementFactory.newPanelFrom(e));
        }
    }

    @Override
    public void onCheck() {
        // The context is cleared only when size2 is 0; other values leave it untouched.
        if (this.context.size2() == 0) {
            this.context.clear3();
        }
    }

    @Override
    public void handleInput(int item) {
        try {
            // keeps the catch clause reachable for the compiler
            if (false) {
                throw (WrappedException) null;
            }
            if (this.context != null) {
                // A size2 of 23 aborts the step; any other value passes the item to the subclass's
                // goToStep.
                if (this.context.size2() != 23) {
                    goToStep(item);
                } else {
                    abort(item);
                }
            }
        } catch (WrappedException e) {
            context.setRequest(ElementFactory.newPanelFrom(e));
        }
    }

    /**
     * Menu codes are banded. 0 starts pendingRecord. 1000–1999 select an item by offset and
     * advance (for example, 1003 selects item 3). 2000–2999 hand a subsection to DeviceContext,
     * and 3000–3999 show a choice screen for a config list. Codes outside these bands do nothing,
     * and an offset past a list's end throws IndexOutOfBoundsException.
     */
    public void selectItem(int item) throws WrappedException {
        Section section = EncryptedConfigStore.getActiveConfig().getSection();
        if (item == 0) {
            saveSession();
        } else if (item >= 1000 && item < 2000) {
            int index = item - 1000;
            List<Item> items = section.getItems();
            currentChallenge = items.get(index);
            nextStep();
        } else if (item >= 2000 && item < 3000) {
            int index = item - 2000;
            List<SectionHolder> sections = section
                    .getSubSections();
            SectionHolder subSection = sections.get(index);
            DeviceContext.getInstance().handleRequest(subSection.getSection());
        } else if (item >= 3000 && item < 4000) {
            int index = item - 3000;
            List<ListHolder> items = section.getConfigs();
            ListHolder entry = items.get(index);
            context.setRequest(ScreenFactory.buildChoiceScreen(entry, 41));
        }
    }

    /**
     * Resets this step and cancels the current DeviceContext operation.
     */
    private void abort(int item) {
        reset();
        DeviceContext.getInstance().cancelCurrent();
    }

    /**
     * The operator precedence groups the test as (channel neither 0 nor 1) or registered or setup
     * required or pendingAction. Any of these leads to the response path. Otherwise the method
     * persists state, shows a detail cell built from whether the channel is 0, and sets
     * pendingAction so the next onCode handles the answer.
     */
    public void runChallenge() {
        started = true;
        if (TokenRules.hasTokenEntry()) {
            DeviceContext.getInstance().getSelectedOperation()
                    .setLabel((StringLookup.lookup(1149)));
            SyncManager.getInstance().persistState();
        }
        boolean alreadyActivated = TokenRules.getActiveChannel() == 0;
        boolean isActivating = TokenRules.getActiveChannel() == 1;
        if (!alreadyActivated && !isActivating || DeviceContext
                .getInstance().getSelectedOperation().isRegistered() || TokenRules
                .isSetupRequired() || pendingAction) {
            // A token that cannot be bound ends the step. Duplex pages go through
            // submitSecureInput; other pages show the response and its display text on a contact
            // screen.
            if (TokenRules.isTokenBindable()) {
                this.awaitingInput = true;
                if (this.currentChallenge.getPage().isDuplex()) {
                    submitSecureInput();
                } else {
                    resetState();
                    String[] result = buildResponseArgs();
                    context.setRequest(ScreenFactory.buildContactScreen(this
                            .currentChallenge.getPage(), result[0], result[1]));
                }
            } else {
                resetState();
                reset();
                DeviceContext.getInstance().cancelCurrent();
            }
        } else {
            SyncManager.getInstance().getState().setChanged(true);
            SyncManager.getInstance().persistState();
            context.setRequest(ElementFactory
                    .createDetailCell(alreadyActivated));
            pendingAction = true;
        }
    }

    /**
     * Returns a two-element array holding the response and its display text. The page's copy count
     * serves as the slot number. An inactive slot gets no input, a locked slot uses challenge
     * data, and any other slot uses a fixed lookup string.
     */
    public String[] buildResponseArgs() {
        PageSetup page = currentChallenge.getPage();
        TokenDecoder cred = SyncManager.currentCredential();
        int pageNumber = page.getCopies();
        String caller;
        // When confirmation is needed, the caller value is the stored value for the credential
        // label; otherwise it is context value 2.
        if (TokenRules.needsConfirmation()) {
            caller = ServerBridge.getInstance().getStoredValue(cred.getLabel());
        } else {
            caller = context.getValue(2);
        }
        ResponseResult response;
        if (TokenRules.isSlotInactive(cred, pageNumber)) {
            response = RequestBuilder.build(page, pageNumber, caller, null, false);
        } else if (TokenRules.isSlotLocked(cred, pageNumber)) {
            String data = context.getValue(11);
            // When context value 11 is null, persisted challenge data is looked up across the
            // server, UI and scanner origins.
            if (data == null) {
                data = (String) ContextDataManager.getPersistentFromAny(
                        ContextDataManager.Type.CHALLENGE,
                        new ContextDataManager.Origin[]{ContextDataManager.Origin.SERVER,
                                ContextDataManager.Origin.UI, ContextDataManager.Origin.SCANNER});
            }
            ActivationChecks.checkInputLength(cred, data);
            response = RequestBuilder.build(page, pageNumber, caller, new String[]{data},
                    false);
        } else {
            response = RequestBuilder.build(page, pageNumber, caller,
                    new String[]{StringLookup.lookup(1150)}, false);
        }
        return new String[]{response.getResponse(), response.getDisplayText()};
    }

    /**
     * A new ActivationListener replaces the selected one unless keepSession is set or the existing
     * one is reusable. Its mode comes from TokenRules.getMode when ready entries exist, otherwise
     * from the policy level. The operation is then stored in the sync state and persisted before
     * finishPreparation runs.
     */
    public void prepareSession() {
        DeviceContext controller = DeviceContext.getInstance();
        ActivationListener selected = controller.getSelectedOperation();
        if (!this.keepSession && (selected == null || !selected.isReusable())) {
            selected = new ActivationListener();
            controller.setSelectedOperation(selected);
        }
        if (TokenRules.hasReadyEntries()) {
            selected.setMode(TokenRules.getMode());
        } else {
            selected.setMode(TokenRules.getPolicyLevel());
        }
        SyncManager.getInstance().getState().setOperation(selected);
        SyncManager.getInstance().persistState();
        finishPreparation();
    }

    public void saveSession() {
        DeviceContext.getInstance().selectAndStart(pendingRecord, this.context);
    }

    public abstract void showDialog(String title, String body, String pos, String neg)
            throws WrappedException;

    public abstract void goToStep(int item);

    public abstract void resetState();

    public abstract void nextStep();

    /**
     * Takes the input from context value 11, or else from persisted challenge data from the server
     * or UI origins only, unlike buildResponseArgs, which also checks the scanner. The subclass
     * wraps the response and this input in an ActivationResult. A ResponseHandlerTask then runs
     * with its own class name, the step id read from the page under the looked-up key, and that
     * key.
     */
    public void submitSecureInput() {
        this.started = true;
        ActivationSession section = this.currentChallenge.getPage();
        String[] result = buildResponseArgs();
        String input = this.context.getValue(11);
        if (input == null) {
            input = (String) ContextDataManager.getPersistentFromAny(ContextDataManager.Type.CHALLENGE,
                    new ContextDataManager.Origin[]{ContextDataManager.Origin.SERVER,
                            ContextDataManager.Origin.UI});
        }
        ActivationResult targetStep = createRequest(result[0], input);
        Class cls = ResponseHandlerTask.class;
        String errorStepName = StringLookup.lookup(1151);
        String targetStepId = section.getField(errorStepName)
                .getValue();
        ResponseHandlerTask task = new ResponseHandlerTask(this.context, targetStep);
        task.execute(cls.getName(), targetStepId, errorStepName);
    }

    public abstract ActivationResult createRequest(String value1, String value2);

    /**
     * Clears the incomplete flag first, then sets it again unless the layout is single-item or
     * landscape, the page is duplex, and the margins are not custom. Example: a single item on a
     * duplex page with default margins stays complete, while a page that is not duplex is always
     * marked incomplete.
     */
    public void finishPreparation() {
        DeviceContext controller = DeviceContext.getInstance();
        ActivationListener op = controller.getSelectedOperation();
        if (op == null) {
            return;
        }
        op.setIncomplete(false);
        PageSetup page = this.currentChallenge.getPage();
        boolean nonTouchDefault;
        if (TokenRules.isSingleItem()) {
            nonTouchDefault = true;
        } else {
            // With several items the challenge must be a Chapter, or this cast fails.
            nonTouchDefault = ((Chapter) this.currentChallenge)
                    .isLandscape();
        }
        boolean hasDualLayout = page.isDuplex();
        boolean hasCustomButtons = page.getMargins().isCustom();
        if (!nonTouchDefault ||
                !hasDualLayout ||
                hasDualLayout && hasCustomButtons) {
            DeviceContext.getInstance().getSelectedOperation().setIncomplete(true);
        }
    }

    /**
     * The rules come from the current step's challenge: a Chapter's outline when the section is
     * chapter-based, otherwise an Extended's behaviour. Checks run in the order id, passphrase,
     * code, so the first failure wins. Each failure throws a WrappedException that carries a
     * lookup key and that session's label for it.
     */
    public static void validateInputs(String certificateId, String passphrase,
                                      String authCode) throws WrappedException {
        Section section = EncryptedConfigStore.getActiveConfig().getSection();
        // The current step is cast to ChallengeFlow, so any other step type throws
        // ClassCastException here.
        ChallengeFlow instance = (ChallengeFlow) DeviceContext
                .getInstance().getCurrentStep();
        boolean check1;
        boolean check2;
        boolean check3;
        boolean check4;
        boolean check5;
        ActivationSession section2;
        if (section.isChapterBased()) {
            Chapter scan = (Chapter) instance.currentChallenge;
            SettingsGroup ag = scan.getOutline();
            section2 = ag;
            check1 = ag.getRules().isIdRequired();
            check2 = ag.getRules().isPassphraseRequired();
            check3 = ag.getRules().isPassphraseChecked();
            check4 = ag.isCodeRequired();
            check5 = ag.isCodeChecked();
        } else {
            Extended app = (Extended) instance.currentChallenge;
            Behaviour cfg = app.getBehaviour();
            section2 = cfg;
            check1 = cfg.getPolicy().isIdRequired();
            check2 = cfg.getPolicy().isPassphraseRequired();
            check3 = cfg.getPolicy().isPassphraseChecked();
            check4 = cfg.isCodeRequired();
            check5 = cfg.isCodeChecked();
        }
        if (check1) {
            if (b_2.e(certificateId)) {
                String path = StringLookup.lookup(1137);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
            // The limit is 40 characters, so a 41-character id fails.
            if (certificateId.length() > 40) {
                String path = StringLookup.lookup(1136);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
        }
        if (check2) {
            if (b_2.e(passphrase)) {
                String path = StringLookup.lookup(1139);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
            // The passphrase must be printable ASCII, at most 40 characters, and, when check3 is
            // set, accepted by CodeApplier.tryApply. All three failures report the same key.
            if (!isPrintable(passphrase)) {
                String path = StringLookup.lookup(1138);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
            if (passphrase.length() > 40) {
                String path = StringLookup.lookup(1138);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
            if (check3 && !CodeApplier.tryApply(passphrase)) {
                String path = StringLookup.lookup(1138);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
        }
        if (check4) {
            if (b_2.e(authCode)) {
                String path = StringLookup.lookup(1141);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
            // The code goes through the same chain as the passphrase, except that b_2.b replaces
            // the printable test and check5 gates tryApply. All three failures share one key.
            if (!b_2.b(authCode)) {
                String path = StringLookup.lookup(1140);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
            if (authCode.length() > 40) {
                String path = StringLookup.lookup(1140);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
            if (check5 && !CodeApplier.tryApply(authCode)) {
                String path = StringLookup.lookup(1140);
                String label = section2.getLabel(path).getValue();
                throw new WrappedException(path, label);
            }
        }
    }

    /**
     * Accepts only characters 32–126, so tabs, newlines and letters such as é are rejected. An
     * empty string returns true.
     */
    public static boolean isPrintable(String input) {
        for (int i = 0; i < input.length(); i++) {
            char beta = input.charAt(i);
            if (beta < 32 || beta > 126) {
                return false;
            }
        }
        return true;
    }

    /**
     * Always throws. b_2.e on the entry's text decides whether the fallback name or that text
     * becomes the message.
     */
    private void reportError(String fallback,
                             Map.Entry<Integer, String> entry)
            throws WrappedException {
        if (b_2.e(entry.getValue())) {
            throw new WrappedException(fallback);
        }
        throw new WrappedException(entry.getValue());
    }
}
