/*
 * Activates a token from server-supplied key material and builds the matching request packet.
 * performSignedRequest derives a key with TokenApi and returns its signed value. activate first
 * obtains the activation PIN, either from the caller or, when confirmation is needed, from a
 * ServerBridge exchange that may need a second round through ResultProvider; it then checks the
 * PIN, generates with the key material and saves the payload. Both paths run
 * RequestBuilder.checkResult before ActivationChecks.saveActivation. buildRequestHeaders fills a
 * template from an item's page setup with application, token, device, value, copies, PIN and mode
 * fields.
 */
package com.cyvevex.dp4mobile.common.managers.activation;

import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.exception.FailureException;
import app.exception.WrappedException;
import app.layout.Behaviour;
import app.layout.Extended;
import app.layout.Item;
import app.layout.PageSetup;
import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.render.TokenRules;
import app.activation.ActivationListener;
import app.otp.api.TokenApi;
import app.otp.api.core.KeyMaterial;
import app.otp.api.result.KeyResult;
import app.otp.api.result.OtpResult;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ResultProvider;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;
import com.cyvevex.dp4mobile.common.managers.activation2.ActivationFlow;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;

import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;
import app.main.StringLookup;

public class ServerActivation extends ActivationChecks {

    // Lookup keys, filled in by StringLookup.init
    public static final String ROLE_KEY_A = null;
    public static final String SERIAL_KEY_B = null;
    public static final String DEVICE_KEY_C = null;
    public static final String SERIAL_FIELD_D = null;
    public static final String STATUS_KEY_E = null;
    public static final String ROLE_FIELD_F = null;
    public static final String PIN_KEY_G = null;
    public static final String CODE_FIELD_H = null;
    public static final String CODE_KEY_I = null;

    static {
        StringLookup.init(ServerActivation.class, 22);
    }

    // Derive the key from the given key material and return the resulting value
    public static String performSignedRequest(Behaviour settingsGroup,
            KeyMaterial publicKey)
            throws WrappedException {
        // Derivation is parameterised by the cached mode and the sync state's time shift, together
        // with the config's static vector and the current provider value.
        byte activeMode = DeviceContext.getInstance().getCachedMode();

        KeyResult result = TokenApi.deriveKey(publicKey,
                EncryptedConfigStore.getActiveConfig().getSection().getStaticVector(),
                ValueProvider.getInstance().getCurrentValue(), activeMode,
                SyncManager.getInstance().getState().getTimeShift(false));

        // The result is checked before anything is saved, and the payload is saved with a null
        // second value.
        RequestBuilder.checkResult(settingsGroup, result, true, 0, (byte) 0);
        ActivationChecks.saveActivation(result.getPayload(), null);

        return result.getSignedValue();
    }

    // Check the PIN and activate the token with the given key material
    @SneakyThrows
    public static void activate(Extended settingsGroup, KeyMaterial publicKey,
            String pin, String deviceKey, String challenge) throws FailureException {
        // The outline supplies the URLs, texts and parameters for the server exchange and the
        // message for checkResult. The PIN rules use the separate PIN session.
        ActivationSession session = settingsGroup.getOutline();
        TokenDecoder credential = SyncManager.currentCredential();
        String activationPin;
        String pinConfirmation;

        // With confirmation, the PIN comes from the server exchange and also serves as its own
        // confirmation. Without confirmation, pin and deviceKey are used as the PIN and its
        // confirmation.
        if (TokenRules.needsConfirmation()) {
            String rolePrefix;
            String activationCode;
            String serialValue;
            // Channel 0 reads one set of URL and text keys, and any other channel reads the second
            // set. The channel number is also passed to requestActivation.
            if (TokenRules.getActiveChannel() == 0) {

                rolePrefix = session.getUrl(SERIAL_KEY_B).getValue();
                activationCode = session.getUrl(CODE_KEY_I).getValue();
                serialValue = session.getText(SERIAL_FIELD_D).getValue();
            } else {
                rolePrefix = session.getUrl(ROLE_KEY_A).getValue();
                activationCode = session.getUrl(ROLE_FIELD_F).getValue();
                serialValue = session.getText(CODE_FIELD_H).getValue();
            }

            String statusToken = session.getParameter(STATUS_KEY_E).getValue();

            // forceLogin is true only when password sharing is enabled and a non-empty value is
            // stored for the current credential's label.
            boolean forceLogin = EncryptedConfigStore.getActiveConfig().getOptions().isPasswordSharingEnabled() &&
                    ServerBridge.getInstance()
                            .getStoredValue(credential.getLabel()) != null &&
                    !ServerBridge.getInstance()
                            .getStoredValue(credential.getLabel()).isEmpty();
            Map.Entry<Integer, String> activateResult = ServerBridge
                    .getInstance().requestActivation(rolePrefix,
                            TokenRules.getActiveChannel(),
                            session.getParameter(DEVICE_KEY_C).getValue(), serialValue,
                            statusToken, forceLogin);

            activationPin = null;
            // Key 1 raises a failure with the server text, and key 2 throws a bare
            // FailureException. Key 3 starts a second request whose key is handled the same way
            // and whose value becomes the PIN. Any other key leaves the PIN null for the fallbacks
            // below.
            if (activateResult.getKey() == 1) {
                ServerActivation.raiseFailure(serialValue, activateResult);
            } else if (activateResult
                    .getKey() == 2) {
                throw new FailureException();
            } else if (activateResult
                    .getKey() == 3) {
                activateResult = ResultProvider.getInstance().buildResult(
                        activationCode, session.getParameter(DEVICE_KEY_C).getValue(),
                        session.getParameter(PIN_KEY_G).getValue());
                if (activateResult.getKey() == 1) {
                    ServerActivation.raiseFailure(serialValue, activateResult);
                } else if (activateResult
                        .getKey() == 2) {
                    throw new FailureException();
                }
                activationPin = activateResult.getValue();
            }

            // With ready entries, the first registered entry whose credential is type one or three
            // supplies the label for looking up a stored PIN; otherwise the current label is used.
            // The PIN is then stored under the current label, the shared and saved flags are set,
            // and the state is persisted.
            if (TokenRules.hasReadyEntries()) {
                List<ActivationListener> enrollments = SyncManager
                        .getInstance().getState().getRegisteredEntries();
                String realUsername = credential.getLabel();
                for (ActivationListener enrollment : enrollments) {
                    TokenDecoder baseCredential =
                            SyncManager.toCredential(enrollment);
                    if (baseCredential != null &&
                            baseCredential.isTypeOneOrThree()) {
                        realUsername = baseCredential.getLabel();
                        break;
                    }
                }
                if (activationPin == null) {
                    activationPin = ServerBridge.getInstance()
                            .getStoredValue(realUsername);
                }

                ServerBridge.getInstance().setCredentials(activationPin,
                        credential.getLabel());

                DeviceContext.getInstance().getUserSettings().setCredentialsShared(true);
                DeviceContext.getInstance().getUserSettings().setCredentialsSaved(true);
                SyncManager.getInstance().persistState();
            } else if (activationPin == null) {
                activationPin = ServerBridge.getInstance()
                        .getStoredValue(credential.getLabel());
            }
            // Because the confirmation equals the PIN, the PIN rule check in this branch gets a
            // matching pair.
            pinConfirmation = activationPin;
        } else {
            activationPin = pin;
            pinConfirmation = deviceKey;
        }

        ChallengeFlow activationFlow =
                (ChallengeFlow) DeviceContext.getInstance()
                        .getCurrentStep();
        // The finished flag is cleared here and set again if either the PIN rules or the optional
        // password validation fails.
        activationFlow.finished = false;
        try {
            checkPinRules(credential, activationPin, pinConfirmation,
                    settingsGroup.getPinSession());
            if (TokenRules.isPasswordValidationEnabled()) {
                RequestBuilder.validatePassword(activationPin, session, false);
            }
        } catch (WrappedException e) {
            activationFlow.finished = true;
            throw e;
        }

        // Generation uses the user settings' dynamic vector and fingerprint, not the config's
        // static vector used by performSignedRequest.
        OtpResult res = TokenApi.generateWithKeyFromText(
                DeviceContext.getInstance().getUserSettings().getDynamicVector(),
                DeviceContext.getInstance().getUserSettings().getFingerprint(), publicKey,
                activationPin, ValueProvider.getInstance().getCurrentValue());

        // Any of the four codes -4025 through -4028 ends the step before the result is checked.
        if (res.getReturnCode() == -4027 ||
                res.getReturnCode() == -4026 ||
                res.getReturnCode() == -4025 ||
                res.getReturnCode() == -4028) {
            activationFlow.finished = true;
        }
        // Unlike the other callers, this checkResult call passes byte 1 as its last argument.
        RequestBuilder.checkResult(session, res, true, 0, (byte) 1);

        // A non-empty challenge becomes the user alias.
        if (!CryptoHelper.isEmpty(challenge)) {
            DeviceContext.getInstance().getUserSettings()
                    .setUserAlias(challenge);
        }
        // The payload is saved with the activation PIN as its second value.
        ActivationChecks.saveActivation(res.getPayload(), activationPin);
    }

    private static void raiseFailure(String serialValue,
            Map.Entry<Integer, String> activateResult) throws WrappedException {
        // The exception message is the server text when it is non-empty, and otherwise the serial
        // value. The method throws in both cases.
        if (CryptoHelper.isEmpty(activateResult.getValue())) {
            throw new WrappedException(serialValue);
        }
        throw new WrappedException(activateResult.getValue());
    }

    // Build the request, filling in the application, token and value fields
    public static ActivationResult buildRequestHeaders(Item settingsGroup,
            String value,
            String pin) {
        PageSetup layout = settingsGroup.getPageSetup();
        ActivationResult packet = layout.getMargins().getRequestTemplate().createRequest();

        String appName = DeviceContext.getInstance().getUserSettings().getApplicationName();
        TextUtils2
                .applyReplacement(packet, StringLookup.lookup(6175), appName);
        String username = SyncManager.currentCredential().getLabel();
        TextUtils2.applyReplacement(packet, StringLookup.lookup(6176),
                username);

        String deviceKey =
                DeviceContext.getInstance().getUserSettings().getDeviceKey();
        if (!CryptoHelper.isEmpty(deviceKey)) {
            TextUtils2.applyReplacement(packet, StringLookup.lookup(6177),
                    deviceKey);
        }

        // The value and the copy count are substituted only when their tokens appear in the
        // packet. The copy count is written as decimal text.
        String valueKey = StringLookup.lookup(6178);
        if (TextUtils2.hasToken(packet, valueKey)) {
            TextUtils2.applyReplacement(packet, valueKey,
                    value);
        }
        String copiesKey = StringLookup.lookup(6179);
        if (TextUtils2.hasToken(packet, copiesKey)) {
            TextUtils2.applyReplacement(packet, copiesKey,
                    Integer.toString(layout.getCopies()));
        }

        // The PIN placeholder is replaced with the PIN when it is non-empty, otherwise with a
        // fixed lookup string.
        boolean pinEmpty = CryptoHelper.isEmpty(pin);
        String pinKey = StringLookup.lookup(6180);
        if (pinEmpty) {
            TextUtils2.applyReplacement(packet, pinKey,
                    StringLookup.lookup(6181));
        } else {
            TextUtils2.applyReplacement(packet, pinKey,
                    pin);
        }
        // The current credential is fetched again here, and its mode is written as decimal text.
        String tokenMode = Integer.toString(SyncManager.currentCredential().getMode());
        TextUtils2
                .applyReplacement(packet, StringLookup.lookup(6182), tokenMode);
        return packet;
    }

}
