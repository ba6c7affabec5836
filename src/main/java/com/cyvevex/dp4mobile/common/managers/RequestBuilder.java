package com.cyvevex.dp4mobile.common.managers;

import java.util.Hashtable;

import com.app.lib.core.doc.model.base.ActivationSession;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.activation.ActivationChecks;

import app.activation.ActivationListener;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.document.Document2;
import app.document.Footer;
import app.exception.WrappedException;
import app.layout.PageSetup;
import app.main.StringLookup;
import app.main.___11;
import app.model.result.ActivationResult;
import app.otp.api.TokenApi;
import app.otp.api.core.KeyMaterial;
import app.otp.api.result.DualResult;
import app.otp.api.result.KeyResult;
import app.otp.api.result.OtpResult;
import app.otp.api.result.ResponseResult;
import app.otp.api.result.SessionResult2;
import app.pair.Pair2;
import lombok.SneakyThrows;

/**
 * Written from its callers: the original is absent. Static helpers of the token jobs: the error
 * text of an engine return code, PIN checks, the token computations (responses and signatures of
 * the selected token through TokenApi, at the device time corrected by the stored clock shift) and
 * the requests that carry their results. An error text is the configured error entry of the
 * calling section under the return code; a request's response placeholder is the marker
 * TransactionHandler looks for, its data fields that marker followed by their number (1, 2, ...).
 */
public final class RequestBuilder {
    private RequestBuilder() {
    }

    /* ---------------------------------------- error texts ---------------------------------------- */

    private static String message(ActivationSession section, int code) {
        return section.getError(ErrorCodes.toMessage(code)).getText();
    }

    public static String errorFromCode(int code) {
        return ErrorCodes.toMessage(code);
    }

    public static String buildError(ActivationSession section, int code, byte kind) {
        return message(section, code);
    }

    public static String describeReturnCode(ActivationSession section, int code, byte kind) {
        return message(section, code);
    }

    public static Pair2 toError(ActivationSession section, int code, byte kind) {
        return new Pair2(ErrorCodes.toMessage(code), message(section, code));
    }

    public static String getErrorMessage(ActivationSession section, DualResult result, int context) {
        return message(section, result.getReturnCode());
    }

    public static String errorFromResult(ActivationSession section, DualResult result, int context) {
        return message(section, result.getReturnCode());
    }

    public static String buildMessage(ActivationSession section, DualResult result, int context) {
        return message(section, result.getReturnCode());
    }

    public static String describeResult(ActivationSession section, DualResult result, int context) {
        return message(section, result.getReturnCode());
    }

    /* ------------------------------------------- checks ------------------------------------------ */

    private static void check(ActivationSession section, int code) throws WrappedException {
        if (code != 0) {
            throw new WrappedException(ErrorCodes.toMessage(code), message(section, code));
        }
    }

    @SneakyThrows
    public static void checkResult(ActivationSession section, OtpResult result, boolean strict, int context, byte kind) {
        check(section, result.getReturnCode());
    }

    @SneakyThrows
    public static void checkResult(ActivationSession section, KeyResult result, boolean strict, int context, byte kind) {
        check(section, result.getReturnCode());
    }

    public static void checkResult(ActivationSession section, OtpResult result, boolean strict, String deviceKey,
            int context, byte kind) throws WrappedException {
        check(section, result.getReturnCode());
    }

    public static void checkReturnCode(ActivationSession section, OtpResult result, boolean strict, String deviceKey,
            int context, byte kind) throws WrappedException {
        check(section, result.getReturnCode());
    }

    /**
     * A PIN must be digits only (else the error under notDigitsKey) and must not be a run of
     * digits with a constant step such as 1111 or 1234 (else the error under weakKey).
     */
    @SneakyThrows
    public static void addVerificationHeaders(String pin, String notDigitsKey, String weakKey, ActivationSession section) {
        if (!CryptoHelper.isDigitBytes(pin.getBytes())) {
            throw new WrappedException(notDigitsKey, section.getError(notDigitsKey).getText());
        }
        if (CryptoHelper.isConstantDelta(pin.getBytes())) {
            throw new WrappedException(weakKey, section.getError(weakKey).getText());
        }
    }

    public static void validatePin(String pin, String notDigitsKey, String weakKey, ActivationSession section,
            boolean lenient) {
        addVerificationHeaders(pin, notDigitsKey, weakKey, section);
    }

    /** The PIN opens the selected token: the engine computes with it without an error. */
    @SneakyThrows
    public static void validatePassword(String pin, ActivationSession section, boolean lenient) {
        respond(section, DeviceContext.getInstance().getSelectedOperation(), 0, pin, null);
    }

    /** With all set, the PIN must open every stored token, else the selected one. */
    @SneakyThrows
    public static void addAuthHeaders(String pin, ActivationSession section, boolean all) {
        if (!all) {
            validatePassword(pin, section, false);
            return;
        }
        for (ActivationListener entry : SyncManager.getInstance().getState().getCredentials()) {
            respond(section, entry, 0, pin, null);
        }
    }

    public static void addSessionHeaders(String pin, ActivationSession section) {
        validatePassword(pin, section, false);
    }

    /* ------------------------------------ token computations ------------------------------------ */

    // The token's product and application data; without both, the configured token (as
    // SyncManager.toCredential does).
    private static byte[][] vectors(ActivationListener entry) {
        if (entry == null || entry.getPrimaryData() == null || entry.getSecondaryData() == null) {
            return new byte[][] {
                    CryptoHelper.hexToBytes(EncryptedConfigStore.getActiveConfig().getSettings().getFallbackToken()), null };
        }
        return new byte[][] { entry.getPrimaryData(), entry.getSecondaryData() };
    }

    private static long now(ActivationListener entry) {
        return System.currentTimeMillis() / 1000L
                + SyncManager.getInstance().getState().getTimeShift(entry != null && entry.isMaster());
    }

    // One datum is a challenge; several are the data fields of a signature.
    private static ResponseResult respond(ActivationSession section, ActivationListener entry, int slot, String pin,
            String[] data) throws WrappedException {
        byte[][] vectors = vectors(entry);
        ResponseResult result;
        if (data == null || data.length < 2) {
            result = TokenApi.computeResponseFromText(vectors[0], vectors[1], pin, now(entry), slot,
                    data == null || data.length == 0 ? null : data[0]);
        } else {
            result = TokenApi.computeMultiResponseFromText(vectors[0], vectors[1], data, pin, now(entry), slot, null);
        }
        check(section, result.getReturnCode());
        return result;
    }

    @SneakyThrows
    public static ResponseResult build(PageSetup page, int slot, String pin, String[] data, boolean lenient) {
        return respond(page, DeviceContext.getInstance().getSelectedOperation(), slot, pin, data);
    }

    @SneakyThrows
    public static ResponseResult buildResponse(Document2 page, int slot, String pin, String[] fields, boolean dirty) {
        return respond(page, DeviceContext.getInstance().getSelectedOperation(), slot, pin, fields);
    }

    @SneakyThrows
    public static ResponseResult createResponse(Footer page, int slot, String pin, String[] prompts, boolean lenient) {
        return respond(page, DeviceContext.getInstance().getSelectedOperation(), slot, pin, prompts);
    }

    /** The response of the selected token with the given key material (an activation or a message key). */
    @SneakyThrows
    public static ResponseResult createKeyResponse(String pin, KeyMaterial material, int slot, ActivationSession section,
            boolean lenient) {
        ActivationListener entry = DeviceContext.getInstance().getSelectedOperation();
        byte[][] vectors = vectors(entry);
        ResponseResult result = TokenApi.computeWithKeyFromText(vectors[0], vectors[1], material, pin, now(entry), slot,
                material.data);
        check(section, result.getReturnCode());
        return result;
    }

    public static ResponseResult buildResponse(String pin, KeyMaterial material, int slot, PageSetup page,
            boolean lenient) {
        return createKeyResponse(pin, material, slot, page, lenient);
    }

    /** The clear text of an encrypted message, opened with the selected token's session key. */
    public static String readPayload(KeyMaterial material, ActivationSession section) throws WrappedException {
        ActivationListener entry = DeviceContext.getInstance().getSelectedOperation();
        byte[][] vectors = vectors(entry);
        SessionResult2 result = TokenApi.deriveSession(vectors[0], vectors[1], material,
                ValueProvider.getInstance().getValueForRequest(entry));
        check(section, result.getReturnCode());
        return new String(CryptoHelper.hexToBytes(new String(result.getPayload())));
    }

    /** The response of the entry to the given challenge (hex), with the cached PIN. */
    public static KeyMaterial createChallenge(ActivationListener entry, String challenge) throws WrappedException {
        KeyMaterial material = new KeyMaterial();
        material.data = respond(EncryptedConfigStore.getActiveConfig().getSession(), entry, 0,
                SecretStore.hasValue() ? SecretStore.getValue() : null, new String[] { challenge }).getResponse();
        return material;
    }

    /** The entry's response to the given id (no PIN), or null when the token cannot compute one. */
    public static KeyMaterial findKeyMaterial(ActivationListener entry, String id) {
        try {
            return createChallenge(entry, id);
        } catch (Exception e) {
            return null;
        }
    }

    /** The response of the selected token to the challenge, with the given or else the cached PIN. */
    @SneakyThrows
    public static String combine(String pin, String challenge) {
        if (pin == null && SecretStore.hasValue()) {
            pin = SecretStore.getValue();
        }
        return respond(EncryptedConfigStore.getActiveConfig().getSession(), DeviceContext.getInstance().getSelectedOperation(),
                0, pin, challenge == null ? null : new String[] { challenge }).getResponse();
    }

    public static String buildMessage(String pin, String challenge) {
        return combine(pin, challenge);
    }

    /** The token information rows of one entry, under the keys ScreenFactory.buildMessageScreen reads. */
    public static Hashtable<String, String> buildTable(ActivationListener entry) {
        Hashtable<String, String> table = new Hashtable<String, String>();
        TokenDecoder token = SyncManager.toCredential(entry);
        if (token != null && token.getLabel() != null) {
            table.put(___11.___28(1802), token.getLabel());
        }
        if (entry != null && entry.getName() != null) {
            table.put(___11.___28(1804), entry.getName());
        }
        table.put(___11.___28(1812), Long.toString(now(entry)));
        return table;
    }

    public static Hashtable<String, String> buildTable() {
        return buildTable(DeviceContext.getInstance().getSelectedOperation());
    }

    /* ------------------------------------------ requests ----------------------------------------- */

    /** The page's request, before any response is put in. */
    public static ActivationResult buildRequest(Document2 page) {
        return page.getHeader().getBuilder().create();
    }

    public static ActivationResult build(Document2 page) {
        return buildRequest(page);
    }

    public static ActivationResult buildRequest(Document2 page, String response, String[] fields) {
        ActivationResult request = buildRequest(page);
        String marker = StringLookup.get(1104);
        for (int i = (fields == null ? 0 : fields.length) - 1; i >= 0; i--) {
            TextUtils2.applyReplacement(request, marker + (i + 1), fields[i]);
        }
        TextUtils2.applyReplacement(request, marker, response);
        return request;
    }

    /**
     * Changes the PIN of the selected token: the old PIN must open it and the new one must pass the
     * activation PIN rules with its confirmation; the engine seals the token under the new PIN, and
     * the cached and biometric copies follow.
     */
    public static void buildRequest(String oldPin, String newPin, String confirmation) throws WrappedException {
        ActivationSession section = EncryptedConfigStore.getActiveConfig().getSession();
        validatePassword(oldPin, section, false);
        TokenDecoder token = SyncManager.currentCredential();
        ActivationChecks.checkPinRules(token, newPin, confirmation, section);
        ActivationListener entry = DeviceContext.getInstance().getSelectedOperation();
        byte[][] vectors = vectors(entry);
        OtpResult sealed = TokenApi.changePasswordFromText(vectors[0], vectors[1], oldPin, newPin);
        check(section, sealed.getReturnCode());
        entry.setSecondaryData(sealed.getPayload());
        if (SecretStore.hasValue()) {
            SecretStore.setValue(newPin);
        }
        if (token != null && ServerBridge.getInstance().getStoredValue(token.getLabel()) != null) {
            ServerBridge.getInstance().setStoredValue(newPin, token.getLabel());
        }
        SyncManager.getInstance().persistState();
    }

    /** Sets the clock shift from the time page's time (milliseconds), as ServerClient does from a server's seconds. */
    public static void buildTimeoutRequest(long time) {
        DeviceContext.getInstance().updateTimeout(TokenApi.convertTimestamp(time / 1000L));
        SyncManager.getInstance().persistState();
    }
}
