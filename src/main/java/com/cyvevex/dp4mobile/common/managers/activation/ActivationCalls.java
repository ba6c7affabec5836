/*
 * Runs the client side of token activation and builds the request packets that go with it. Each
 * activation entry point reads the current ChallengeFlow step and its Chapter, checks the input,
 * asks TokenApi for an OtpResult, marks the step finished on four specific return codes, passes
 * the result to RequestBuilder.checkResult and then stores the payload through
 * ActivationChecks.saveActivation. The build methods fill a request template from the current step
 * by string replacement, using keys from StringLookup. restoreActivation checks data received from
 * the server and writes it through ContextDataManager only after all of its own checks have
 * passed. Every validation failure is a WrappedException whose message is the layout or session
 * text stored under the same key.
 */
package com.cyvevex.dp4mobile.common.managers.activation;

import app.crypto.util.CodeApplier;
import app.crypto.util.SecureBytes;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.exception.ErrorCodeException;
import app.exception.WrappedException;
import app.layout.SettingsGroup;
import app.layout.Chapter;
import app.layout.Defaults;
import app.layout.PageSetup;
import app.layout.Section;
import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.render.TokenRules;
import app.otp.api.TokenApi;
import app.otp.api.result.DualResult;
import app.otp.api.result.OtpResult;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;

import java.util.Hashtable;

import app.main.StringLookup;

/**
 * Client-side activation steps. Each step reads the current step as a ChallengeFlow and its
 * currentChallenge as a Chapter, so other step types fail with ClassCastException.
 */
public final class ActivationCalls extends ActivationChecks {

    // Lookup keys, filled in by StringLookup.init
    public static final String PREFIX_KEY_A = null;
    public static final String SERIAL_KEY_B = null;
    public static final String PIN_KEY_C = null;
    public static final String CODE_KEY_D = null;
    public static final String STATUS_KEY_E = null;
    public static final String CHALLENGE_KEY_F = null;

    static {
        StringLookup.init(ActivationCalls.class, 21);
    }

    // Activate with a serial number and activation code
    public static void activateWithCode(String serialValue, String prefixValue,
            String codeValue, String deviceKey, String pin,
            String challenge, String activationCode) {
        // The cast assumes the current step is a ChallengeFlow. Each entry point repeats this
        // lookup instead of taking the step as a parameter, so each call works on whatever step
        // DeviceContext holds at that moment.
        ChallengeFlow stepHandler =
                (ChallengeFlow) DeviceContext.getInstance()
                        .getCurrentStep();
        SettingsGroup layout = ((Chapter) stepHandler.currentChallenge)
                .getOutline();

        // Text-based generation takes the config's static vector, the upper-cased serial, the PIN,
        // the challenge, a null fifth value, the prefix, the current provider value and the device
        // fingerprint. serialValue must be non-null because toUpperCase is called on it.
        OtpResult generationResult = TokenApi.generateOtpFromText(
                EncryptedConfigStore.getActiveConfig().getSection().getStaticVector(),
                serialValue.toUpperCase(), pin, challenge,
                null, prefixValue,
                ValueProvider.getInstance().getCurrentValue(),
                DeviceContext
                        .getInstance().getUserSettings().getFingerprint());
        // Any of the four codes -4025 through -4028 marks the step finished before checkResult
        // sees the result. The flag is not reset first in this method, so other codes leave it as
        // it was.
        if (generationResult.getReturnCode() == -4027 ||
                generationResult
                        .getReturnCode() == -4026 ||
                generationResult
                        .getReturnCode() == -4025 ||
                generationResult
                        .getReturnCode() == -4028) {
            stepHandler.finished = true;
        }
        // On code -4023 the persisted activation code and serial number are both removed before
        // the result is checked.
        if (generationResult
                .getReturnCode() == -4023) {
            ContextDataManager
                    .removePersistentByType(
                            ContextDataManager.Type.ACTIVATION_CODE);
            ContextDataManager
                    .removePersistentByType(
                            ContextDataManager.Type.SERIAL_NUMBER);
        }

        RequestBuilder.checkResult(layout,
                generationResult, false, 0,
                (byte) 0);

        // The device key becomes the user alias only when it is non-empty; an empty key leaves any
        // stored alias unchanged.
        if (!CryptoHelper.isEmpty(deviceKey)) {
            DeviceContext
                    .getInstance().getUserSettings()
                    .setUserAlias(deviceKey);
        }
        // Saving comes last, after checkResult, with the prefix as the second value.
        ActivationChecks.saveActivation(generationResult.getPayload(),
                prefixValue);
    }

    // Activate a token decoded from the given data
    public static void activateWithSerial(String serialValue, String prefixValue,
            String codeValue, String deviceKey, String pin,
            String challenge, String activationCode) throws WrappedException {
        ChallengeFlow stepHandler =
                (ChallengeFlow) DeviceContext.getInstance()
                        .getCurrentStep();
        SettingsGroup layout = ((Chapter) stepHandler.currentChallenge)
                .getOutline();
        ActivationSession session = ((Chapter) stepHandler.currentChallenge)
                .getPinSession();
        TokenDecoder
                credential;
        try {
            // Here the device key string is what gets decoded into the credential. A decode
            // failure's error code is turned into a message from the outline through a DualResult,
            // and the original exception is kept as the cause.
            credential = new TokenDecoder(deviceKey);
        } catch (ErrorCodeException e) {
            throw new WrappedException(
                    RequestBuilder.getErrorMessage(layout,
                            new DualResult(e.errorCode), 0), e);
        }

        // The finished flag is cleared before the PIN rules run and is set again only if they
        // fail. As a result, a rejected PIN ends the step, while the alias check below leaves it
        // open.
        stepHandler.finished = false;
        try {
            // In this path the serial and prefix values are the pair checked against the PIN
            // rules, together with the credential and the PIN session.
            checkPinRules(credential, serialValue, prefixValue, session);
        } catch (WrappedException e) {
            stepHandler.finished = true;
            throw e;
        }

        // When the active config requires an alias, an empty codeValue is rejected with the
        // session text under STATUS_KEY_E, before any OTP is generated.
        if ((EncryptedConfigStore.getActiveConfig().getSection().isAliasRequired())) {
            if (CryptoHelper.isEmpty(codeValue)) {
                throw new WrappedException(STATUS_KEY_E,
                        session.getText(STATUS_KEY_E).getValue());
            }
        }

        // This path uses generateOtpWithSuffix and passes the raw device key, the PIN, the
        // challenge, the activation code and the serial, plus the current value and the
        // fingerprint.
        OtpResult res = TokenApi.generateOtpWithSuffix(deviceKey, pin,
                challenge, activationCode, serialValue,
                ValueProvider.getInstance().getCurrentValue(),
                DeviceContext
                        .getInstance().getUserSettings().getFingerprint());
        if (res.getReturnCode() == -4027 ||
                res.getReturnCode() == -4026 ||
                res.getReturnCode() == -4025 ||
                res.getReturnCode() == -4028) {
            stepHandler.finished = true;
        }
        // This checkResult overload also receives the device key.
        RequestBuilder.checkResult(layout,
                res, true, deviceKey, 0,
                (byte) 0);

        // In this path codeValue, not deviceKey, becomes the user alias when it is non-empty.
        if (!CryptoHelper.isEmpty(codeValue)) {
            DeviceContext
                    .getInstance().getUserSettings()
                    .setUserAlias(codeValue);
        }
        // The payload is saved with the serial as its second value.
        ActivationChecks.saveActivation(res.getPayload(), serialValue);
    }

    // Validate the entered values and activate
    public static void completeActivation(String serialValue, String prefixValue,
            String codeValue, String deviceKey, String pin,
            String challenge, String activationCode, String extra) throws WrappedException {
        // layout here is the active config's Section, kept apart from the step's SettingsGroup.
        // Only the alias requirement is read from it, while most error texts come from
        // settingsGroup.
        Section layout = EncryptedConfigStore.getActiveConfig().getSection();

        ChallengeFlow stepHandler =
                (ChallengeFlow) DeviceContext.getInstance()
                        .getCurrentStep();
        SettingsGroup settingsGroup = ((Chapter) stepHandler.currentChallenge)
                .getOutline();
        ActivationSession session = ((Chapter) stepHandler.currentChallenge)
                .getPinSession();

        // The credential is SyncManager's current one rather than one decoded from the input.
        TokenDecoder credential =
                SyncManager.currentCredential();
        // Only pin is set to null here. The PIN rule check below still runs on activationCode and
        // extra.
        if (!settingsGroup.getPinOptions().isEnabled()) {
            // No PIN expected by the token -> no need to process the PIN
            pin = null;
        }

        stepHandler.finished = false;
        try {
            // activationCode and extra form the pair checked against the PIN rules; pin itself is
            // not checked here.
            checkPinRules(credential, activationCode, extra, session);
        } catch (WrappedException e) {
            stepHandler.finished = true;
            throw e;
        }

        // Only type-zero credentials reject an empty serial at this point.
        if (credential.isTypeZero() && CryptoHelper.isEmpty(serialValue)) {
            throw new WrappedException(CHALLENGE_KEY_F,
                    settingsGroup.getText(CHALLENGE_KEY_F).getValue());
        }

        // A 7-character serial is completed with the first three characters of the credential
        // label. For example, label "ABCxyz" and serial "1234567" give "ABC1234567", which is the
        // 10-character form that validateLength accepts with enforceLongNumber. substring(0, 3)
        // throws if the label is shorter than three characters.
        if (serialValue.length() == 7) {
            String prefix = credential.getLabel().substring(0, 3);
            serialValue = prefix + serialValue;
        }

        // The already-activated check runs on the completed serial, so a short and a long entry of
        // the same number are compared in the same form.
        ActivationChecks.checkNotActivated(serialValue, settingsGroup);

        // The remaining checks run in a fixed order: prefix, then password, then alias, then
        // challenge length. Each throws on the first failure with its own text key.
        if (CryptoHelper.isEmpty(prefixValue)) {
            throw new WrappedException(PREFIX_KEY_A,
                    settingsGroup.getText(PREFIX_KEY_A).getValue());
        }

        // For example, an empty codeValue fails under CODE_KEY_D, and a non-empty codeValue that
        // CodeApplier.tryApply rejects fails under PIN_KEY_C. The tryApply test runs only when
        // password checking is also enabled.
        if (settingsGroup.isPasswordRequired()) {
            if (CryptoHelper.isEmpty(codeValue)) {
                throw new WrappedException(CODE_KEY_D,
                        settingsGroup.getText(CODE_KEY_D).getValue());
            }
            if (settingsGroup.isPasswordChecked()) {
                if (!CodeApplier.tryApply(codeValue)) {
                    throw new WrappedException(
                            PIN_KEY_C,
                            settingsGroup.getText(PIN_KEY_C).getValue());
                }
            }
        }

        // The alias requirement comes from the config Section, but its error text comes from the
        // PIN session.
        if (layout.isAliasRequired()) {
            if (CryptoHelper.isEmpty(deviceKey)) {
                throw new WrappedException(SERIAL_KEY_B,
                        session.getText(SERIAL_KEY_B).getValue());
            }
        }

        ActivationChecks.checkInputLength(credential, challenge);

        // Generation receives the upper-cased completed serial, the prefix, the PIN (which may
        // have been set to null), codeValue and activationCode, plus the current value and the
        // fingerprint.
        OtpResult res = TokenApi.generateOtpFromText(
                EncryptedConfigStore.getActiveConfig().getSection().getStaticVector(),
                serialValue.toUpperCase(), prefixValue, pin,
                codeValue, activationCode,
                ValueProvider.getInstance().getCurrentValue(),
                DeviceContext
                        .getInstance().getUserSettings().getFingerprint());
        if (res.getReturnCode() == -4027 ||
                res.getReturnCode() == -4026 ||
                res.getReturnCode() == -4025 ||
                res.getReturnCode() == -4028) {
            stepHandler.finished = true;
        }
        // The password-required flag is passed to checkResult, so the result is checked under the
        // same setting that governed the codeValue checks above.
        RequestBuilder.checkResult(settingsGroup,
                res, settingsGroup.isPasswordRequired(), 0,
                (byte) 0);

        // The device key is stored as the alias only when it is non-empty and the Section requires
        // an alias, which is the same condition that made it mandatory earlier.
        if (!CryptoHelper.isEmpty(deviceKey)) {
            if (layout.isAliasRequired()) {
                DeviceContext
                        .getInstance().getUserSettings()
                        .setUserAlias(deviceKey);
            }
        }

        // The payload is saved with activationCode as its second value.
        ActivationChecks.saveActivation(res.getPayload(), activationCode);
    }

    // Build the registration request, adding a client nonce when the template asks for one
    public static ActivationResult buildNonceRequest(String appId, String serialNumber,
            String urlType) {
        ChallengeFlow stepHandler =
                (ChallengeFlow) DeviceContext.getInstance()
                        .getCurrentStep();
        SettingsGroup layout = ((Chapter) stepHandler.currentChallenge)
                .getOutline();

        // The packet comes from the registration template of the step's outline, and the app id is
        // substituted into it first.
        ActivationResult packet =
                layout.getRegistration().getRequestTemplate()
                        .createRequest();
        TextUtils2.applyReplacement(packet,
                StringLookup.lookup(6145), appId);
        String nonceKey = StringLookup.lookup(6146);
        // A nonce is created only when the template contains its placeholder. It is 32 random
        // bytes in hex, stored persistently as CLIENT_NONCE with origin SERVER, and then written
        // into the packet.
        if (TextUtils2.hasToken(packet, nonceKey)) {
            String nonce = CryptoHelper.toHex(SecureBytes.randomBytes(32));
            if (nonce != null) {
                ContextDataManager
                        .putPersistent(nonce,
                                ContextDataManager.Type.CLIENT_NONCE,
                                ContextDataManager.Origin.SERVER);
            }
            TextUtils2
                    .applyReplacement(packet,
                            nonceKey, nonce);
        }
        // The serial number is substituted only when the registration settings require a serial.
        if (layout
                .getRegistration().isSerialRequired()) {
            TextUtils2
                    .applyReplacement(packet,
                            StringLookup.lookup(6147), serialNumber);
        }

        return packet;
    }

    // Check and store the activation data received from the server
    public static void restoreActivation(Hashtable<String, Object> restoredContent,
            String urlType) throws WrappedException {
        ChallengeFlow stepHandler =
                (ChallengeFlow) DeviceContext.getInstance()
                        .getCurrentStep();
        // Error texts in this method come from the step's outline, held as an ActivationSession.
        ActivationSession session = ((Chapter) stepHandler.currentChallenge)
                .getOutline();

        // A missing or empty activation code fails under the key looked up as 6166. A code that is
        // present but fails verifyActivationCode fails under 6165.
        String activationCode = (String) restoredContent
                .get(StringLookup.lookup(6161));
        if (CryptoHelper.isEmpty(activationCode)) {
            String errorKey = StringLookup.lookup(6166);
            throw new WrappedException(
                    errorKey,
                    session.getText(errorKey).getValue());
        }
        if (!ActivationChecks.verifyActivationCode(activationCode)) {
            String errorKey = StringLookup.lookup(6165);
            throw new WrappedException(
                    errorKey,
                    session.getText(errorKey).getValue());
        }

        TokenDecoder credential;
        // Decoding and the already-activated check share one try block. Only ErrorCodeException is
        // turned into a layout message here; any other exception passes through unchanged.
        try {
            credential = new TokenDecoder(activationCode);
            // Retrieve the serial number with the first 3 characters
            String prefix = credential.getLabel().substring(0, 3);
            // The serial is rebuilt with the same three-character label prefix that
            // completeActivation uses, followed by the digits extracted from the activation code.
            String serialValue =
                    prefix + TokenDecoder
                            .extractDigits(activationCode);

            ActivationChecks.checkNotActivated(serialValue, session);
        } catch (ErrorCodeException e) {
            throw new WrappedException(
                    RequestBuilder.getErrorMessage(session,
                            new DualResult(e.errorCode), 0), e);
        }

        String challenge = (String) restoredContent
                .get(StringLookup.lookup(6162));
        // This is the last check. Nothing in this method has written state before it, so a
        // rejection anywhere above leaves the URL type and the stored data untouched.
        ActivationChecks.checkInputLength(credential, challenge);

        // State changes begin here. The URL type is set and the sync state is persisted before the
        // received values are stored.
        DeviceContext
                .getInstance().getUserSettings()
                .setUrlType(urlType);
        SyncManager.getInstance().persistState();

        String deviceId = (String) restoredContent
                .get(StringLookup.lookup(6163));

        String userId = (String) restoredContent
                .get(StringLookup.lookup(6164));

        // The activation code is always stored. The device id (as ERC), the user id and the
        // challenge are stored only when non-empty, and all of them are stored with origin SERVER.
        ContextDataManager
                .putPersistent(activationCode,
                        ContextDataManager.Type.FULL_ACTIVATION_DATA,
                        ContextDataManager.Origin.SERVER);
        if (!CryptoHelper.isEmpty(deviceId)) {
            ContextDataManager
                    .putPersistent(deviceId,
                            ContextDataManager.Type.ERC,
                            ContextDataManager.Origin.SERVER);
        }
        if (!CryptoHelper.isEmpty(userId)) {
            ContextDataManager
                    .putPersistent(userId,
                            ContextDataManager.Type.USER_ID,
                            ContextDataManager.Origin.SERVER);
        }
        if (!CryptoHelper.isEmpty(challenge)) {
            ContextDataManager
                    .putPersistent(challenge,
                            ContextDataManager.Type.CHALLENGE,
                            ContextDataManager.Origin.SERVER);

        }
    }

    // Build the activation request for the given values
    public static ActivationResult buildAuthHeaders(String value, String pin,
            String prefixValue,
            String deviceKey,
            boolean forceMetadata) {
        ChallengeFlow stepHandler =
                (ChallengeFlow) DeviceContext.getInstance()
                        .getCurrentStep();
        // The template comes from the current step's page setup margins, not from the registration
        // settings that buildNonceRequest uses.
        PageSetup settingsGroup = stepHandler.currentChallenge.getPageSetup();
        ActivationResult packet =
                settingsGroup.getMargins().getRequestTemplate()
                        .createRequest();

        // Identifying fields are filled in one of three ways. forceMetadata calls populateRequest
        // with true, even when prefixValue is null. Remote approval with a non-null prefix calls
        // it with false. Any other case falls back to addOptionalHeaders.
        if (forceMetadata) {
            ActivationService.populateRequest(packet,
                    value, prefixValue, deviceKey, true);
        } else if (TokenRules.isRemoteApproved() && prefixValue != null) {
            ActivationService.populateRequest(packet,
                    value, prefixValue, deviceKey, false);
        } else {
            addOptionalHeaders(packet, value);
        }

        // The PIN placeholder is replaced either way: with the PIN when it is non-empty, otherwise
        // with a fixed lookup string.
        boolean pinEmpty = CryptoHelper.isEmpty(pin);
        String pinKey = StringLookup.lookup(6148);
        if (pinEmpty) {
            TextUtils2.applyReplacement(packet,
                    pinKey,
                    StringLookup.lookup(6149));
        } else {
            TextUtils2.applyReplacement(packet,
                    pinKey, pin);
        }

        return packet;
    }

    // Fill the identifying fields of the request
    private static void addOptionalHeaders(ActivationResult packet,
            String value) {
        // The method reads the current step again instead of receiving the page setup from its
        // caller. When buildAuthHeaders calls it, both read the same step.
        ChallengeFlow stepHandler =
                (ChallengeFlow) DeviceContext.getInstance()
                        .getCurrentStep();
        PageSetup settingsGroup = stepHandler.currentChallenge.getPageSetup();
        String appName = DeviceContext.getInstance().getUserSettings().getApplicationName();
        TextUtils2.applyReplacement(packet,
                StringLookup.lookup(6153), appName);

        // The user name written into the packet is the label of SyncManager's current credential.
        TokenDecoder credential = SyncManager.currentCredential();
        String username = credential.getLabel();
        TextUtils2.applyReplacement(packet,
                StringLookup.lookup(6154), username);
        String ercValue =
                DeviceContext.getInstance().getUserSettings()
                        .getDeviceKey();
        // The device key from user settings is substituted only when it is non-empty.
        if (!CryptoHelper.isEmpty(ercValue)) {
            TextUtils2.applyReplacement(packet,
                    StringLookup.lookup(6155), ercValue);
        }
        // The value is written under one key when the page setup is in landscape, and under a
        // second key whenever the packet holds that key's token. It can therefore end up in both
        // places.
        if (settingsGroup.isLandscape()) {
            TextUtils2.applyReplacement(packet,
                    StringLookup.lookup(6156), value);
        }
        String valueKey = StringLookup.lookup(6157);
        if (TextUtils2.hasToken(packet, valueKey)) {
            TextUtils2.applyReplacement(packet,
                    valueKey, value);
        }
    }

    // Require a value when recovery is available
    public static void checkRecoveryValue(Defaults recoverySettings, String value) throws WrappedException {
        // An empty value is rejected only when recovery is available; otherwise any value,
        // including null, passes.
        if (TokenRules.isRecoveryAvailable()) {
            if (CryptoHelper.isEmpty(value)) {
                String errorKey = StringLookup.lookup(6152);
                throw new WrappedException(
                        errorKey,
                        recoverySettings.getText(
                                errorKey).getValue());
            }
        }
    }

    // Check that the value is present and has the length the token expects
    public static void validateOtpLength(SettingsGroup settingsGroup,
            TokenDecoder credential,
            String currentValue) throws WrappedException {
        // Emptiness is tested first, so the length test never sees null. For example, with a slot
        // count of 6, "12345" fails under the key looked up as 6150.
        if (CryptoHelper.isEmpty(currentValue)) {
            String errorKey = StringLookup.lookup(6151);
            throw new WrappedException(
                    errorKey,
                    settingsGroup.getText(
                            errorKey).getValue());
        }
        if (currentValue.length() != TokenRules.getSlotCount(credential)) {
            String errorKey = StringLookup.lookup(6150);
            throw new WrappedException(
                    errorKey,
                    settingsGroup.getText(
                            errorKey).getValue());
        }
    }

    // Check if the user has provided a challenge when expected
    public static void validateChallengeValue(TokenDecoder credential,
            ActivationSession session,
            String challengeString) throws WrappedException {
        // Credentials that are not type zero accept an empty challenge.
        if (credential.isTypeZero()) {
            if (CryptoHelper.isEmpty(challengeString)) {
                // Send an error to warn the user that the challenge field should be filled
                String errorKey = StringLookup.lookup(6160);
                throw new WrappedException(
                        errorKey,
                        session.getText(
                                errorKey).getValue());
            }
        }
    }

    // Check if the serial number has the correct length
    public static void validateLength(ActivationSession session,
            String serialNumber,
            boolean enforceLongNumber) throws WrappedException {
        // The required length is 7, or 10 when enforceLongNumber is set, where 10 is 7 digits plus
        // the three-character prefix. For example, "1234567" passes without the flag and fails
        // with it. An empty serial is rejected first under its own key.
        int requiredNumber = 7;
        if (enforceLongNumber) {
            requiredNumber = 10;
        }
        if (CryptoHelper.isEmpty(serialNumber)) {
            String errorKey = StringLookup.lookup(6159);
            throw new WrappedException(
                    errorKey,
                    session.getText(
                            errorKey).getValue());
        }
        if (serialNumber.length() != requiredNumber) {
            String errorKey = StringLookup.lookup(6158);
            throw new WrappedException(
                    errorKey,
                    session.getText(
                            errorKey).getValue());
        }
    }

}
