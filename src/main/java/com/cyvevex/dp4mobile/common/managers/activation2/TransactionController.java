/*
 * Runs transaction retrieval and confirmation for the current session. execute chooses an account
 * or shows the account menu, then sendChallenge obtains the entry value, through a server exchange
 * if needed, and starts a TransactionListLoader in the background. User actions arrive in goToStep
 * and back presses arrive in onCheck; both branch on the screen id from context.size2() and the
 * static flags to show lists, build responses or return to the initial screen. The transaction
 * list, the selected transaction and any response awaiting confirmation persist in
 * ContextDataManager between steps. Secrets fetched from ServerBridge are cached in SecretStore so
 * that later steps skip the exchange.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.activation.ActivationListener;
import app.document.Footer;
import app.document.Header;
import app.exception.FailureException;
import app.exception.WrappedException;
import app.main.StringLookup;
import app.model2.Glyph;
import app.model2.Section;
import app.otp.api.TokenApi;
import app.otp.api.core.KeyMaterial;
import app.otp.api.result.ResponseResult;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.crypto.util.TokenDecoder;
import app.text.model.SessionHandle;
import app.token.parse.DecodedData;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder2;
import com.cyvevex.dp4mobile.common.managers.ResultProvider;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SessionManager;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.workflow.BackgroundTask;
import com.cyvevex.dp4mobile.common.managers.workflow.TransactionDetailsTask;
import com.cyvevex.dp4mobile.common.managers.workflow.TransactionListLoader;
import lombok.SneakyThrows;

import java.util.List;
import java.util.Map;

/**
 * Drives the transaction list and confirmation screens. The screen id held by context selects how
 * actions and back presses are handled.
 */
public class TransactionController extends ConfirmFlow {
    /**
     * Despite its name this is the Footer. It supplies the labels, messages, settings and header
     * flags read throughout.
     */
    private final Footer session;
    /**
     * Only read in this class, never assigned. When set, it makes onCheck ignore back presses on
     * screens 8, 13, 39 and 20.
     */
    public static boolean skipPending;
    /**
     * Makes onCheck return to the transaction list before any other check for screens 8, 13 and
     * 39.
     */
    public static boolean retryPending;
    public static boolean cancelled;
    /**
     * Raised while handleTransactionAction builds a response. While it is true, onCheck on screens
     * 8, 13 and 39 defers to the superclass instead of navigating.
     */
    public static boolean processing;

    /**
     * The constructor clears three of the static flags but leaves skipPending as it was.
     */
    public TransactionController(Footer footer, SessionHandle handle) {
        super(handle);
        this.session = footer;
        cancelled = false;
        processing = false;
        retryPending = false;
    }

    @Override
    public void execute() {
        try {
            // With a valid session, account selection is skipped.
            if (SessionManager.isSessionValid()) {
                continueFlow2();
            } else if (TokenRules.hasReadyEntries() && TokenRules.hasSecureDevice() && TokenRules.countEntries() > 1) {
                context.setRequest(ScreenFactory.buildAccountMenu());
            } else {
                // The first account becomes the selected operation only when ready entries exist;
                // with none, the flow continues without a selection.
                if (TokenRules.hasReadyEntries()) {
                    DeviceContext.getInstance().setSelectedOperation(
                            SyncManager.getInstance().getState().getAccounts().get(0));
                }
                continueFlow2();
            }
        } catch (WrappedException ie) {
            // Unlike errors in goToStep, an error here also resets the flow.
            context.setRequest(ElementFactory.newPanelFrom(ie));
            reset();
        }
    }

    @Override
    public void onCode(int i) {
    }

    @Override
    public void handleStart() {
        // The signing path needs a balance plus the footer's bold or shown flag; any other
        // combination runs the normal flow.
        if (TokenRules.hasBalance() && (session.isBold() || session.isShown())) {
            startSigning();
        } else {
            execute();
        }
    }

    @Override
    public void finishFlow() {
        reset();
        DeviceContext.getInstance().showInitialScreen();
    }

    /**
     * Screen ids not listed here ignore the action. Errors are shown but, unlike in execute, do
     * not finish the flow.
     */
    @Override
    public void goToStep(int i) {
        try {
            switch (context.size2()) {
                case 13:
                case 46:
                    selectCredential(i);
                    break;
                case 7:
                    handleOtherAction(i);
                    break;
                case 8:
                case 39:
                    // A FailureException returns through onCheck. The finally clears processing on
                    // every exit, including success and WrappedException, because
                    // handleTransactionAction resets it only on its success paths.
                    try {
                        handleTransactionAction(i);
                    } catch (FailureException ignored) {
                        processing = false;
                        onCheck();
                    } finally {
                        processing = false;
                    }
                    break;
                case 20:
                case 40:
                    handleConfirmation(i);
                    break;
            }
        } catch (WrappedException ie) {
            context.setRequest(ElementFactory.newPanelFrom(ie));
        }
    }

    @Override
    public void continueFlow2() throws WrappedException {
        // Under a policy lock the alternative screen is shown and no challenge is sent.
        if (TokenRules.isLockedByPolicy()) {
            context.setRequest(ScreenFactory.buildAltScreen(session));
        } else {
            try {
                // A null entry value is passed on as is unless the server exchange supplies one.
                sendChallenge(null);
            } catch (FailureException ignored) {
                onCheck();
            }
        }
    }

    /**
     * Always throws. It works like raiseEntryError but, when falling back to authorityId and the
     * screen id is 0, first sets the context level to 31.
     */
    private void failWithError(String authorityId, Map.Entry<Integer, String> outcome) throws WrappedException {
        if (!b_2.e(outcome.getValue())) {
            throw new WrappedException(outcome.getValue());
        } else {
            if (context.size2() == 0) {
                context.setLevel(31);
            }
            throw new WrappedException(authorityId);
        }
    }

    @Override
    public void onCheck() {
        try {
            if (false) {
                throw (WrappedException) null;
            }
            // While DeviceContext reports a started session, back presses are ignored entirely.
            if (!DeviceContext.getInstance().sessionStarted) {
                switch (context.size2()) {
                    case 0:
                        reset();
                        DeviceContext.getInstance().showInitialScreen();
                        break;
                    case 1:
                        // Case 1 only resets; both branches break without showing another screen.
                        if (!DeviceContext.getInstance().sessionStarted) {
                            reset();
                            break;
                        }
                        break;
                    case 8:
                    case 13:
                    case 39:
                        if (retryPending) {
                            showTransactionList();
                        } else if (!session.getHeader().requiresReview() && !processing) {
                            if (skipPending) {
                                break;
                            } else if (!TokenRules.hasCurrentEntry()) {
                                reset();
                                DeviceContext.getInstance().showInitialScreen();
                            } else {
                                showTransactionList();
                            }
                        } else {
                            super.onCheck();
                        }
                        break;
                    case 20:
                        if (skipPending) {
                            break;
                        }
                        showTransactionList();
                        break;
                    // Screen 7 finishes the flow only after a cancel; otherwise the superclass
                    // handles the press.
                    case 7:
                        if (cancelled) {
                            reset();
                            DeviceContext.getInstance().showInitialScreen();
                        } else {
                            super.onCheck();
                        }
                        break;
                }
            }
        } catch (WrappedException ie) {
            context.setRequest(ElementFactory.newPanelFrom(ie));
        } finally {
            // Cleared on every exit, errors included, so one retry request affects only one back
            // press.
            retryPending = false;
        }
    }

    /**
     * Always throws: the authorityId message when b_2.e holds for the outcome's value, otherwise
     * that value.
     */
    private void raiseEntryError(String authorityId, Map.Entry<Integer, String> outcome) throws WrappedException {
        if (b_2.e(outcome.getValue())) {
            throw new WrappedException(authorityId);
        } else {
            throw new WrappedException(outcome.getValue());
        }
    }

    /**
     * Drops the persisted list before fetching details for the given serial in a
     * TransactionDetailsTask, using the label under key 1376 as its text.
     */
    private void openTransactionDialog(String serial) {
        ContextDataManager.removePersistentByType(ContextDataManager.Type.TRANSACTION_LIST);
        BackgroundTask task = new TransactionDetailsTask(session, context, serial);
        String key = StringLookup.lookup(1376);
        task.execute(TransactionDetailsTask.class.getName(), session.label(key).value(), key);
    }

    private void showTransactionList() {
        // A null or empty persisted list finishes the flow instead of showing an empty screen.
        List options = (List) ContextDataManager.getPersistent(ContextDataManager.Type.TRANSACTION_LIST);
        if (options != null && !options.isEmpty()) {
            context.setRequest(ScreenFactory.buildOptionListScreen(session, options));
        } else {
            reset();
            try {
                if (false) {
                    throw (WrappedException) null;
                }
                DeviceContext.getInstance().showInitialScreen();
            } catch (WrappedException ie) {
                context.setRequest(ElementFactory.newPanelFrom(ie));
            }
        }
    }

    public void openTransaction(Section section) throws WrappedException {
        try {
            if (session.isRepeated()) {
                // Repeated footers decode the key material from the section summary and parse it
                // before choosing a screen.
                KeyMaterial material = TokenApi.decodeInfo(section.getSummary()).getMaterial();
                DecodedData decoded = ResponseBuilder.parseResponse(material, session);
                // A policy lock or a message-only response starts the timer and, on this path,
                // ends at the status screen.
                if (TokenRules.isLockedByPolicy() || decoded.isMessageOnly()) {
                    DeviceContext.getInstance().startTimer();
                    if (session.getHeader().requiresReview() && !TokenRules.isLockedByPolicy() && !decoded.isMessageOnly()) {
                        dispatchResponse(decoded, material);
                    } else {
                        context.setRequest(ScreenFactory.buildStatusScreen(session, decoded));
                    }
                } else if (session.getHeader().requiresReview()) {
                    dispatchResponse(decoded, material);
                } else if (session.isStatusOnly()) {
                    context.setRequest(ScreenFactory.buildStatusScreen(session, decoded));
                } else {
                    processEntry(material, decoded.getSlot());
                }
            } else {
                // Non-repeated footers show the section's list screen with the timer started.
                DeviceContext.getInstance().startTimer();
                context.setRequest(ScreenFactory.buildListScreen(session, section));
            }
        } catch (FailureException ignored) {
            onCheck();
        }
    }

    @SneakyThrows
    private void handleTransactionAction(int index) throws FailureException {
        // Index 0 goes back: a single-item list finishes the flow, while a longer one shows the
        // list again. The persisted list is expected to be non-null here.
        Section chosen = (Section) ContextDataManager.getPersistent(ContextDataManager.Type.SELECTED_TRANSACTION);
        if (index == 0) {
            List list = (List) ContextDataManager.getPersistent(ContextDataManager.Type.TRANSACTION_LIST);
            if (list.size() == 1) {
                reset();
                DeviceContext.getInstance().showInitialScreen();
            } else {
                context.setRequest(ScreenFactory.buildOptionListScreen(session, list));
            }
        } else if (index == 31) {
            // Index 31 opens the details dialog for the chosen transaction's title.
            openTransactionDialog(chosen.getTitle());
        } else if (session.isRepeated()) {
            // Same parse-and-dispatch as openTransaction, without the lock or message-only checks.
            processing = true;
            KeyMaterial material = TokenApi.decodeInfo(chosen.getSummary()).getMaterial();
            DecodedData decoded = ResponseBuilder.parseResponse(material, session);
            if (session.getHeader().requiresReview()) {
                dispatchResponse(decoded, material);
            } else {
                processEntry(material, decoded.getSlot());
            }
            processing = false;
        } else {
            String responseText;
            String serial;
            String serial2;
            Map.Entry<Integer, String> outcome;
            Map.Entry<Integer, String> grpcResult;
            // Sized by the count of the credential slot for the footer's total pages. A page with
            // index n fills slot n-1 (index 1 goes to element 0), and pages with index 0 or less
            // are skipped. An index above the count throws ArrayIndexOutOfBoundsException.
            String[] promptMessages =
                    new String[SyncManager.currentCredential().findBySlot(session.getTotalPages()).getCount()];
            for (Glyph option : chosen.getPages()) {
                if (option.getIndex() > 0) {
                    promptMessages[option.getIndex() - 1] = option.getText();
                }
            }
            processing = true;
            // Same exchange as ResponseBuilder.buildResponse, with the failure message taken from
            // this flow's own keys.
            if (TokenRules.needsConfirmation() && !SecretStore.hasValue()) {
                TokenDecoder credential = SyncManager.currentCredential();
                if (TokenRules.getActiveChannel() == 0) {
                    serial = session.message(StringLookup.lookup(1377)).value();
                } else {
                    serial = session.message(StringLookup.lookup(1378)).value();
                }

                outcome = resolveEntry(credential, serial);

                if (outcome.getKey() == 1) {
                    // raiseEntryError always throws
                    raiseEntryError(serial, outcome);
                    return;
                } else if (outcome.getKey() == 2) {
                    throw new FailureException();
                } else if (outcome.getKey() == 3) {
                    if (TokenRules.getActiveChannel() == 0) {
                        serial2 = session.label(StringLookup.lookup(1379)).value();
                    } else {
                        serial2 = session.label(StringLookup.lookup(1380)).value();
                    }

                    grpcResult = ResultProvider.getInstance()
                            .buildResult(serial2, session.setting(StringLookup.lookup(1381)).value(),
                                    session.setting(StringLookup.lookup(1382)).value());

                    if (grpcResult.getKey() == 1) {
                        raiseEntryError(serial, grpcResult);
                        return;
                    } else if (grpcResult.getKey() == 2) {
                        throw new FailureException();
                    }

                    // Unlike the stored-value branch, a ResultProvider value is not cached in
                    // SecretStore.
                    responseText = grpcResult.getValue();
                } else {
                    responseText = ServerBridge.getInstance().getStoredValue(credential.getLabel());
                    SecretStore.setValue(responseText);
                }
            } else {
                // When no exchange is needed, the context's value 2 serves as the response text.
                responseText = context.getValue(2);
            }

            ResponseResult result = RequestBuilder.createResponse(session, session.getTotalPages(), responseText, promptMessages, session.isBold());
            processing = false;

            // On a review header the response replaces any earlier one under RESPONSE, so that
            // handleConfirmation can open it after the confirm screen.
            if (this.session.getHeader().requiresReview()) {
                ContextDataManager.removePersistentByType(ContextDataManager.Type.RESPONSE);
                ContextDataManager.putPersistent(result, ContextDataManager.Type.RESPONSE);
                context.setRequest(ScreenFactory.buildConfirmScreen(this.session, result));
            } else {
                openResult(result.getResponse(), chosen.getTitle());
            }
        }
    }

    /**
     * Builds the response from the context's value 2, the decoded slot and the bold flag. It then
     * shows the detailed screen with the header's grouping, pattern and timeout, passing false for
     * the fixed flag.
     */
    private void dispatchResponse(DecodedData decoded, KeyMaterial material) throws FailureException {
        ResponseResult result =
                ResponseBuilder.buildResponse(context.getValue(2), session, material, decoded.getSlot(), session.isBold());
        Header meta = session.getHeader();
        context.setRequest(ScreenFactory.buildDetailedScreen(session, decoded, result, false,
                meta.isResponseGrouped(), meta.getResponsePattern(), meta.getTimeout()));
    }

    /**
     * A FailureException during building returns through onCheck; a WrappedException propagates to
     * the caller.
     */
    private void processEntry(KeyMaterial material, int index) throws WrappedException {
        try {
            Section chosen = (Section) ContextDataManager.getPersistent(ContextDataManager.Type.SELECTED_TRANSACTION);
            ResponseResult result =
                    ResponseBuilder.buildResponse(context.getValue(2), session, material, index, session.isBold());
            openResult(result.getResponse(), chosen.getTitle());
        } catch (FailureException ignored) {
            onCheck();
        }
    }

    /**
     * The list is dropped on both paths. Async headers fetch details in the background. Otherwise
     * this flow finishes and the challenge request is handed to DeviceContext.
     */
    private void openResult(String challenge, String contextScreenBase64) throws WrappedException {
        ContextDataManager.removePersistentByType(ContextDataManager.Type.TRANSACTION_LIST);
        if (session.getHeader().isAsync()) {
            BackgroundTask task = new TransactionDetailsTask(session, context, challenge, contextScreenBase64);
            String key = StringLookup.lookup(1375);
            task.execute(TransactionDetailsTask.class.getName(),
                    session.label(key).value(),
                    key);
        } else {
            // The flow is reset before the challenge request is handed to DeviceContext.
            reset();
            DeviceContext.getInstance().handleRequest(
                    RequestBuilder2.buildChallengeRequest(session, challenge, contextScreenBase64));
        }
    }

    /**
     * Index 0 finishes the flow. Any other index resends the challenge with the context's value 2,
     * unless the exchange replaces it.
     */
    private void handleOtherAction(int index) {
        if (index == 0) {
            reset();
            DeviceContext.getInstance().showInitialScreen();
        } else {
            try {
                sendChallenge(context.getValue(2));
            } catch (FailureException ignored) {
                onCheck();
            }
        }
    }

    private void selectCredential(int index) throws WrappedException {
        if (index == 0) {
            reset();
            DeviceContext.getInstance().showInitialScreen();
        } else {
            List<?> list = (List<?>)
                    ContextDataManager.getPersistent(ContextDataManager.Type.TRANSACTION_LIST);
            // List options are numbered from 200: index 200 selects element 0 and 201 selects
            // element 1. The choice replaces any earlier selected transaction before it is opened.
            Section chosen = (Section) list.get(index - 200);
            ContextDataManager.removePersistentByType(ContextDataManager.Type.SELECTED_TRANSACTION);
            ContextDataManager.putPersistent(chosen, ContextDataManager.Type.SELECTED_TRANSACTION);
            openTransaction(chosen);
        }
    }

    private void handleConfirmation(int index) throws WrappedException {
        // Index 10 confirms the stored response for the selected transaction. Any other index
        // discards it and returns to the initial screen.
        if (index == 10) {
            ResponseResult result = (ResponseResult)
                    ContextDataManager.getPersistent(ContextDataManager.Type.RESPONSE);
            Section chosen = (Section) ContextDataManager.getPersistent(ContextDataManager.Type.SELECTED_TRANSACTION);
            openResult(result.getResponse(), chosen.getTitle());
        } else {
            reset();
            DeviceContext.getInstance().showInitialScreen();
        }
    }

    @SneakyThrows
    private void sendChallenge(String entryValue) throws FailureException {
        String payload;
        String host;
        if (TokenRules.needsConfirmation()) {
            if (!SecretStore.hasValue()) {
                TokenDecoder credential = SyncManager.currentCredential();
                if (TokenRules.getActiveChannel() == 0) {
                    payload = session.message(StringLookup.lookup(1368)).value();
                } else {
                    payload = session.message(StringLookup.lookup(1369)).value();
                }
                Map.Entry<Integer, String> outcome = resolveEntry(credential, payload);
                if (outcome.getKey() == 1) {
                    // failWithError always throws, so key 1 never reaches the loader.
                    failWithError(payload, outcome);
                } else if (outcome.getKey() == 2) {
                    throw new FailureException();
                } else if (outcome.getKey() == 3) {
                    if (TokenRules.getActiveChannel() == 0) {
                        host = session.label(StringLookup.lookup(1370)).value();
                    } else {
                        host = session.label(StringLookup.lookup(1371)).value();
                    }
                    Map.Entry<Integer, String> grpcResult = ResultProvider.getInstance()
                            .buildResult(host, session.setting(StringLookup.lookup(1372)).value(),
                                    session.setting(StringLookup.lookup(1373)).value());
                    if (grpcResult.getKey() == 1) {
                        failWithError(payload, grpcResult);
                    } else if (grpcResult.getKey() == 2) {
                        throw new FailureException();
                    }
                    // The server result becomes the entry value but, unlike the stored-value
                    // branch, is not cached.
                    entryValue = grpcResult.getValue();
                } else {
                    entryValue = ServerBridge.getInstance().getStoredValue(credential.getLabel());
                    SecretStore.setValue(entryValue);
                }
            }
        }
        // Uses the page index and shown flag with no prompts, whereas handleTransactionAction uses
        // total pages and the bold flag. The response text drives the background
        // TransactionListLoader.
        ResponseResult result = RequestBuilder.createResponse(session, session.getPageIndex(), entryValue, null, session.isShown());
        BackgroundTask task = new TransactionListLoader(session, context, result.getResponse());
        String key = StringLookup.lookup(1374);
        task.execute(TransactionListLoader.class.getName(),
                session.label(key).value(),
                key);
    }

    /**
     * Sends one activation request. The host key depends on the channel, and the completeness flag
     * is true only with the secret-cached setting and a non-empty stored value. The raw entry is
     * returned, and callers interpret keys 1, 2 and 3.
     */
    private Map.Entry<Integer, String> resolveEntry(TokenDecoder credential, String authorityId) {
        String host;
        if (TokenRules.getActiveChannel() == 0) {
            host = session.label(StringLookup.lookup(1364)).value();
        } else {
            host = session.label(StringLookup.lookup(1365)).value();
        }
        String keypadInput = session.setting(StringLookup.lookup(1366)).value();
        boolean isComplete =
                EncryptedConfigStore.getActiveConfig().getSettings().isSecretCached() && ServerBridge.getInstance().getStoredValue(credential.getLabel()) != null &&
                        !ServerBridge.getInstance().getStoredValue(credential.getLabel()).isEmpty();
        return ServerBridge.getInstance()
                .requestActivation(host, TokenRules.getActiveChannel(), session.setting(StringLookup.lookup(1367)).value(),
                        authorityId, keypadInput, isComplete);
    }
}
