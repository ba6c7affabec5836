/*
 * Builds the key response for an activation step and decodes response payloads from key material.
 * buildResponse first checks whether confirmation is required and SecretStore is still empty. If
 * so, it replaces the caller's response text with a value from a ServerBridge exchange, or from
 * ResultProvider when the exchange asks for it, and then calls RequestBuilder.createKeyResponse.
 * parseResponse relies on getResponseText to turn KeyMaterial into text and then parses it.
 * SecretStore is the shared state: once the stored value has been cached there, later calls skip
 * the exchange.
 */
package com.cyvevex.dp4mobile.common.managers.activation2;

import app.exception.FailureException;
import app.exception.WrappedException;
import app.main.StringLookup;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.otp.api.core.KeyMaterial;
import app.otp.api.result.ResponseResult;
import app.render.TokenRules;
import app.crypto.util.TokenDecoder;
import app.token.parse.DecodedData;
import app.token.parse.ResponseParser;
import app.token.parse.error.CodecException;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.ResultProvider;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import lombok.SneakyThrows;

import java.util.Map;

public class ResponseBuilder {
    /**
     * Lombok's SneakyThrows lets checked exceptions thrown in the body, such as the
     * WrappedException from throwOnFailure, propagate without being declared.
     */
    @SneakyThrows
    public static ResponseResult buildResponse(String responseText, ActivationSession session, KeyMaterial material, int index, boolean lenient) throws FailureException {
        // The exchange runs only when confirmation is required and no secret is held. Otherwise
        // the caller's responseText goes straight to createKeyResponse unchanged.
        if (TokenRules.needsConfirmation()) {
            if (!SecretStore.hasValue()) {
                TokenDecoder credential = SyncManager.currentCredential();
                String serial;
                String stanza;
                String authorityId;
                // Channel 0 and every other channel read the same three values from different
                // session keys.
                if (TokenRules.getActiveChannel() == 0) {
                    authorityId = session.label(StringLookup.lookup(1469)).value();
                    stanza = session.label(StringLookup.lookup(1470)).value();
                    serial = session.message(StringLookup.lookup(1471)).value();
                } else {
                    authorityId = session.label(StringLookup.lookup(1472)).value();
                    stanza = session.label(StringLookup.lookup(1473)).value();
                    serial = session.message(StringLookup.lookup(1474)).value();
                }
                String apiKey = session.setting(StringLookup.lookup(1475)).value();
                // True only when the active config has the secret-cached setting and ServerBridge
                // holds a non-empty stored value for the credential's label.
                boolean hasCachedSecret = EncryptedConfigStore.getActiveConfig().getSettings().isSecretCached() &&
                        ServerBridge.getInstance().getStoredValue(credential.getLabel()) != null &&
                        !ServerBridge.getInstance().getStoredValue(credential.getLabel()).isEmpty();
                // The integer key of the returned entry selects the branch below. Any key other
                // than 1, 2 or 3 falls to the final else.
                Map.Entry<Integer, String> outcome = ServerBridge.getInstance()
                        .requestActivation(authorityId,
                                TokenRules.getActiveChannel(),
                                session.setting(StringLookup.lookup(1476)).value(),
                                serial, apiKey, hasCachedSecret);
                // 1: failure with message, 2: abort, 3: ask the result provider instead
                if (outcome.getKey() == 1) {
                    // throwOnFailure always throws, so a key of 1 never reaches createKeyResponse.
                    throwOnFailure(serial, outcome);
                } else if (outcome.getKey() == 2) {
                    throw new FailureException();
                } else if (outcome.getKey() == 3) {
                    // ResultProvider's keys 1 and 2 are handled like the first exchange. Any other
                    // key accepts its value as the response text.
                    Map.Entry<Integer, String> grpcResult = ResultProvider.getInstance()
                            .buildResult(stanza, session.setting(StringLookup.lookup(1476)).value(),
                                    session.setting(StringLookup.lookup(1477)).value());
                    if (grpcResult.getKey() == 1) {
                        throwOnFailure(serial, grpcResult);
                    } else if (grpcResult.getKey() == 2) {
                        throw new FailureException();
                    }
                    // This value is not written to SecretStore, so the next call with no secret
                    // held repeats the exchange.
                    responseText = grpcResult.getValue();
                } else {
                    // The stored value is cached in SecretStore, which makes later calls skip the
                    // whole exchange while it holds a value.
                    responseText = ServerBridge.getInstance().getStoredValue(credential.getLabel());
                    SecretStore.setValue(responseText);
                }
            }
        }
        return RequestBuilder.createKeyResponse(responseText, material, index, session, lenient);
    }

    /**
     * Always throws despite the return type. When b_2.e holds for the outcome's value, the
     * fallback (the serial message) becomes the message; otherwise the outcome's own value does.
     */
    private static ResponseResult throwOnFailure(String fallback, Map.Entry<Integer, String> outcome) throws WrappedException {
        if (b_2.e(outcome.getValue())) {
            throw new WrappedException(fallback);
        }
        throw new WrappedException(outcome.getValue());
    }

    /**
     * A CodecException from parsing is converted to a WrappedException carrying the lookup key and
     * the session message stored under that key.
     */
    public static DecodedData parseResponse(KeyMaterial material, ActivationSession session) throws WrappedException {
        String responseText = getResponseText(material, session);
        try {
            return ResponseParser.parseDetails(responseText);
        } catch (CodecException e) {
            String key = StringLookup.lookup(1478);
            throw new WrappedException(key, session.message(key).value());
        }
    }

    /**
     * Encrypted material is read through RequestBuilder.readPayload with the session; otherwise
     * the payload field is returned as is.
     */
    public static String getResponseText(KeyMaterial material, ActivationSession session) throws WrappedException {
        return material.encrypted ? RequestBuilder.readPayload(material, session) : material.payload;
    }
}
