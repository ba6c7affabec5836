/*
 * Drives one step of a provisioning confirmation flow: it chooses the next screen from session
 * state and token rules, asks the server to activate, and turns the coded reply into a lookup
 * screen, an error panel or a reset. continueFlow2 does the main work. It reads one of two key
 * sets from the active provisioning profile, sends the activation request, and on a code-3 reply
 * falls back to ResultProvider. goToStep sends user input either to selectCredential or to
 * completion. Wrapped failures become panels through context.setRequest. completeActivation always
 * calls reset() before returning the device to its idle screen.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import com.app.lib.core.doc.model.base.ActivationSession;
import app.render.ElementFactory;
import app.render.ScreenFactory;
import app.render.TokenRules;
import app.crypto.util.TokenDecoder;
import app.exception.FailureException;
import app.exception.WrappedException;
import app.text.model.SessionHandle;

import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ResultProvider;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

import java.util.Map;

import lombok.SneakyThrows;
import app.main.___11;

/**
 * Confirmation step for provisioning, driven by the session handle inherited from ConfirmFlow;
 * every outcome is shown by replacing the session's current request.
 */
public class ProvisioningHandler extends ConfirmFlow {

    /*
     * Setting keys below are filled in by the static initializer when the class is loaded.
     */

    /**
     * Request entry key (first channel).
     */
    public static final String PRIMARY_REQUEST_KEY = null;

    /**
     * Fallback entry key (first channel).
     */
    public static final String PRIMARY_FALLBACK_KEY = null;

    /**
     * Activation value key.
     */
    public static final String ACTIVATION_VALUE_KEY = null;

    /**
     * Error message key (second channel).
     */
    public static final String SECONDARY_ERROR_KEY = null;

    /**
     * Fallback result value key.
     */
    public static final String RESULT_VALUE_KEY = null;

    /**
     * Additional activation value key.
     */
    public static final String EXTRA_VALUE_KEY = null;

    /**
     * Fallback entry key (second channel).
     */
    public static final String SECONDARY_FALLBACK_KEY = null;

    /**
     * Request entry key (second channel).
     */
    public static final String SECONDARY_REQUEST_KEY = null;

    /**
     * Error message key (first channel).
     */
    public static final String PRIMARY_ERROR_KEY = null;

    /**
     * Constructor.
     *
     * @param context Activation session.
     */
    public ProvisioningHandler(final SessionHandle context) {
        // All screens this step produces go through the session handle stored here by the parent.
        super(context);
    }

    /**
     * Dispatches on the session's size2() value. With 19 the code is treated as a credential
     * choice; with 24 the flow finishes. Any other value is ignored.
     */
    @Override
    public void goToStep(final int code) {
        try {
            switch (this.context.size2()) {
                case 19:
                    this.selectCredential(code);
                    break;
                case 24:
                    this.finishFlow2();
                    break;
                default:
                    break;
            }
        } catch (final WrappedException wrappedException) {
            // Only selectCredential can throw here; its failure is turned into a panel instead of
            // escaping the step.
            this.context.setRequest(
                    ElementFactory.newPanelFrom(wrappedException));
        }
    }

    @Override
    public void onCode(final int code) {
        // No action required.
    }

    @Override
    public void finishFlow() {
        this.completeActivation();
    }

    /**
     * Each reply-code branch ends in exactly one outcome: a screen, a thrown error that the
     * handlers below catch, or a reset.
     */
    @Override
    @SneakyThrows
    public void continueFlow2() {
        try {
            final ActivationSession provisioning;
            final TokenDecoder credential;
            final String requestKey;
            final String fallbackKey;
            final String errorText;

            // Once the token is locked by policy or already usable, there is nothing to provision,
            // so the network menu is shown in its place.
            if (TokenRules.isLockedByPolicy() || TokenRules.isTokenUsable()) {
                this.context.setRequest(ScreenFactory.buildNetworkMenu());
                return;
            }

            provisioning = EncryptedConfigStore.getActiveConfig().getProfiles().getProvisioning();

            credential = SyncManager.currentCredential();


            // Without a pending confirmation, or when a secret is already stored, the lookup
            // screen opens with no prefilled value.
            if (!TokenRules.needsConfirmation() || SecretStore.hasValue()) {
                this.context.setRequest(ScreenFactory.buildLookupScreen(RequestBuilder.combine(null, null)));
                return;
            }

            // Channel 0 takes the primary keys and any other channel number takes the secondary
            // ones; for example, channel 1 reads the SECONDARY_* entries.
            if (TokenRules.getActiveChannel() == 0) {
                requestKey = provisioning.getEntry(PRIMARY_REQUEST_KEY).asString();
                fallbackKey = provisioning.getEntry(PRIMARY_FALLBACK_KEY).asString();
                errorText = provisioning.getMessage(PRIMARY_ERROR_KEY).asString();
            } else {
                requestKey = provisioning.getEntry(SECONDARY_REQUEST_KEY).asString();
                fallbackKey = provisioning.getEntry(SECONDARY_FALLBACK_KEY).asString();
                errorText = provisioning.getMessage(SECONDARY_ERROR_KEY).asString();
            }

            final String extraValue = provisioning.getValue(EXTRA_VALUE_KEY).asString();

            // True only when token storage is enabled and a non-empty value is stored under the
            // current credential's label.
            final boolean tokenset = EncryptedConfigStore.getActiveConfig().getActivation().isTokenStorageEnabled()
                    && ServerBridge.getInstance().getStoredValue(credential.getLabel()) != null
                    && !ServerBridge.getInstance().getStoredValue(credential.getLabel()).isEmpty();

            final Map.Entry<Integer, String> result = ServerBridge.getInstance().requestActivation(
                    requestKey,
                    TokenRules.getActiveChannel(),
                    provisioning.getValue(ACTIVATION_VALUE_KEY).asString(),
                    errorText,
                    extraValue,
                    tokenset);

            // Code 1 is a server-reported error; showError always throws, so control passes to the
            // WrappedException handler.
            if (result.getKey() == 1) {
                this.showError(errorText, result);
                return;
            }

            // Code 2 is a silent failure: the FailureException handler only resets the flow.
            if (result.getKey() == 2) {
                throw new FailureException();
            }

            final String lookup;

            // Code 3 asks for a fallback result built locally from the fallback key. Its codes 1
            // and 2 are handled the same way as the server's.
            if (result.getKey() == 3) {
                final Map.Entry<Integer, String> fallbackResult = ResultProvider.getInstance().buildResult(
                        fallbackKey,
                        provisioning.getValue(ACTIVATION_VALUE_KEY).asString(),
                        provisioning.getValue(RESULT_VALUE_KEY).asString());

                if (fallbackResult.getKey() == 1) {
                    this.showError(errorText, fallbackResult);
                    return;
                }

                if (fallbackResult.getKey() == 2) {
                    throw new FailureException();
                }

                lookup = fallbackResult.getValue();

            } else {
                // Any other code reuses the value already stored for the credential's label.
                lookup = ServerBridge.getInstance().getStoredValue(credential.getLabel());
            }


            this.context.setRequest(ScreenFactory.buildLookupScreen(RequestBuilder.combine(lookup, null)));

        } catch (final WrappedException wrappedException) {
            // Only errors carrying one of the two channel error keys are shown here; any other
            // wrapped error propagates, and in that case reset() is skipped.
            if (wrappedException.getDetail() == PRIMARY_ERROR_KEY || wrappedException.getDetail() == SECONDARY_ERROR_KEY) {
                this.context.setRequest(ElementFactory.newPanelFrom(wrappedException));
            } else {
                throw wrappedException;
            }
            reset();
        } catch (final FailureException failureException) {
            reset();
        }
    }

    /**
     * Index 0 ends the activation. Any other index opens the lookup screen prefilled from session
     * values 2 and 11, combined.
     */
    private void selectCredential(final int index) throws WrappedException {
        if (index == 0) {
            this.completeActivation();
        } else {
            final String input = RequestBuilder.combine(
                    this.context.getValue(2),
                    this.context.getValue(11)
            );
            this.context.setRequest(ScreenFactory.buildLookupScreen(input));
        }
    }

    private void finishFlow2() {
        this.completeActivation();
    }

    /**
     * Uses the reply's own text as the message unless the check on that text holds, in which case
     * the channel's error text is used; it never returns normally.
     */
    private void showError(final String errorCode, final Map.Entry<Integer, String> entry) throws WrappedException {
        final String message;
        if (com.cyvevex.digipass.sdk.utils.utilities.b_2.e(entry.getValue())) {
            message = errorCode;
        } else {
            message = entry.getValue();
        }
        throw new WrappedException(___11.___28(1329), message);
    }

    /**
     * Resets flow state before the idle screen is shown, so the idle screen never sees the
     * half-finished step.
     */
    private void completeActivation() {
        reset();
        DeviceContext.getInstance().showIdleScreen();
    }



    static {
        ___11.___33(ProvisioningHandler.class, 3);
    }

}
