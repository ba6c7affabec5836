/*
 * Carries out the client side of activation for the operation DeviceContext has selected. It
 * builds request models from templates in the current ChallengeFlow step, parses and decodes
 * server replies with ChallengeCodec, checks decoded activation data with the inherited checks,
 * records nonces, vectors and activation data in ContextDataManager, and generates and saves token
 * data. The methods read their context from the DeviceContext and SyncManager singletons more than
 * from their parameters, and several cast the current step's challenge to Chapter or Extended, so
 * the matching kind must be active. Failures become WrappedException, with crypto and error codes
 * mapped through RequestBuilder.
 */
package com.cyvevex.dp4mobile.common.managers.activation;

import app.exception.ErrorCodeException;
import app.exception.WrappedException;
import app.activation.ActivationListener;
import app.model.result.ActivationResult;
import app.layout.Behaviour;
import app.layout.Extended;
import app.layout.Chapter;
import app.layout.PageSetup;
import app.layout.Section;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.token.ChallengeCodec;
import app.crypto.error.CryptoException;
import app.token.records.ActivationRecord;
import app.otp.api.result.DecodedResponse;
import app.token.records.TextTriple;
import app.otp.api.TokenApi;
import app.otp.api.result.DualResult;
import app.otp.api.result.OtpResult;
import app.main.StringLookup;

import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;
import com.cyvevex.dp4mobile.common.managers.activation2.ChallengeFlow;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * Extending ActivationChecks lets its static checks and saveActivation be called here without
 * qualification.
 */
public final class ActivationService extends ActivationChecks {
    private static String activationSessionId;

    private static String mobileTransactionSessionId;

    public static final String KEY_PIN = null;
    public static final String KEY_CHALLENGE = null;
    public static final String KEY_SERIAL = null;
    public static final String ERROR_MESSAGE_KEY = null;
    public static final String KEY_TOKEN = null;
    public static final String KEY_SECRET = null;
    public static final String KEY_USER_CODE = null;
    public static final String ERROR_ACTIVATION_KEY = null;
    public static final String KEY_USER_ID = null;

    static {
        // A static initializer runs once at class load, so the table is set up before any method
        // here calls StringLookup.decode.
        StringLookup.initStrings(ActivationService.class, 15);
    }

    /**
     * Requires the current step's challenge to be an Extended; the request comes from its
     * behaviour's template, and four placeholders receive the user id, the password and the
     * record's second and fourth fields.
     */
    public static ActivationResult buildInfoRequest(String userId, String activationPassword, ActivationRecord activationRecord) {
        ActivationResult requestModel = ((Extended) ((ChallengeFlow) DeviceContext.getInstance()
                .getCurrentStep()).currentChallenge).getBehaviour().getRequestConfig().getTemplate().newRequest();
        TextUtils2.applyReplacement(requestModel, StringLookup.decode(5484), userId);
        TextUtils2.applyReplacement(requestModel, StringLookup.decode(5485), activationPassword);
        TextUtils2.applyReplacement(requestModel, StringLookup.decode(5486), activationRecord.getSecond());
        TextUtils2.applyReplacement(requestModel, StringLookup.decode(5487), activationRecord.getFourth());
        return requestModel;
    }

    public static ActivationRecord parseResponse(String responseBody) throws WrappedException {
        try {
            // isTransportEnabled picks ChallengeCodec.parse when true and parseChecked otherwise;
            // a CryptoException's code is mapped by RequestBuilder into the WrappedException.
            return isTransportEnabled()
                    ? ChallengeCodec.parse(responseBody)
                    : ChallengeCodec.parseChecked(responseBody);
        } catch (CryptoException e) {
            throw new WrappedException(RequestBuilder.errorFromCode(e.getCode()));
        }
    }

    private static boolean isNotEmpty(String value) {
        return !CryptoHelper.isEmpty(value);
    }

    /**
     * Rewrites five single bytes of the hex activation data, each the first value byte of a tag
     * found by walking headers from byte offset 4 of the decoded bytes: tags 11, 3, 4 and 8 get
     * 02, 00, 04 and 05, and tag 24, searched from two bytes into tag 17's value, gets 00.
     */
    private static String transformData(String fullData) throws ErrorCodeException {
        byte[] data = TokenDecoder.decodeToBytes(fullData);

        // Offsets come from the unchanged data array; each swap replaces exactly two hex
        // characters, so later offsets still line up in the rewritten string.
        fullData = replaceHexByte(fullData, data, (byte) 11, (byte) 2);
        fullData = replaceHexByte(fullData, data, (byte) 3, (byte) 0);
        fullData = replaceHexByte(fullData, data, (byte) 4, (byte) 4);
        fullData = replaceHexByte(fullData, data, (byte) 8, (byte) 5);
        fullData = replaceHexByteAt(fullData, data, (byte) 24, (byte) 0);

        return fullData;
    }

    /**
     * The challenge requirement, data parsing and PIN rules are all checked before TokenApi
     * generates token data, and nothing is stored until RequestBuilder.checkReturnCode has
     * examined the result. authentCode is the PIN and tokenPIN serves as its confirmation.
     */
    public static void activateDevice(String authentCode, String tokenPIN, String challenge, String fullData, String encSecret,
                                      String content, String resolver) throws WrappedException {
        ActivationListener activationListener = DeviceContext.getInstance().getSelectedOperation();
        Section config = EncryptedConfigStore.getActiveConfig().getConfiguration();
        ChallengeFlow flow = (ChallengeFlow) DeviceContext.getInstance().getCurrentStep();
        Chapter currentChallenge = (Chapter) flow.currentChallenge;
        ActivationSession session = currentChallenge.getSession();

        if (config.isChallengeRequired() && !isNotEmpty(challenge)) {
            String str = session.getMessage(ERROR_ACTIVATION_KEY).getText();
            throw new WrappedException(ERROR_ACTIVATION_KEY, str);
        }

        TokenDecoder token = null;

        try {
            token = new TokenDecoder(fullData);
        } catch (ErrorCodeException e) {
            throw new WrappedException(RequestBuilder.errorFromResult(currentChallenge.getOutline(),
                    new DualResult(e.errorCode), 0));
        }

        // Check PIN rules
        try {
            checkPinRules(token, authentCode, tokenPIN, session);
        } catch (WrappedException e) {
            // Only PIN-rule failures mark the flow finished before rethrowing; other failures
            // leave the flag as it was.
            flow.finished = true;
            throw e;
        }

        OtpResult result = TokenApi.generateOtpWithSuffix(fullData, encSecret, null,
                null, authentCode, ValueProvider.getInstance().getCurrentValue(),
                activationListener.getBindingData());

        RequestBuilder.checkReturnCode(currentChallenge.getOutline(),
                result, true, null, 0, (byte) 0);

        if (isNotEmpty(challenge)) {
            activationListener.setChallenge(challenge);
        }

        // authentCode doubles as the stored PIN, so an empty one clears the saved value.
        saveActivation(result.getTokenData(), authentCode);
    }

    /**
     * With useSession the request carries the static session id and a fixed decoded string in
     * place of the password, and the user id is left unfilled; otherwise user id and password are
     * filled. The record's second and fourth fields are added either way. Unlike buildInfoRequest,
     * the template comes from the Chapter's outline.
     */
    public static ActivationResult buildRequest(String userId, String activationPassword, ActivationRecord activationRecord, boolean useSession) {
        ActivationResult activationRequestModel = ((Chapter) ((ChallengeFlow) DeviceContext.getInstance()
                .getCurrentStep()).currentChallenge).getOutline().getRequestConfig().getTemplate().newRequest();
        String valueKey = StringLookup.decode(5488);
        if (useSession) {
            activationRequestModel.setSessionId(activationSessionId);
            activationRequestModel.setSessionBased(true);
            TextUtils2.applyReplacement(activationRequestModel, valueKey, StringLookup.decode(5489));
        } else {
            TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5490), userId);
            TextUtils2.applyReplacement(activationRequestModel, valueKey, activationPassword);
        }
        TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5491), activationRecord.getSecond());
        TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5492), activationRecord.getFourth());
        return activationRequestModel;
    }

    public static void populateRequest(ActivationResult activationRequestModel, String deviceClass, String secretB64, String uuid, boolean useSession) {
        ActivationListener activationListener = DeviceContext.getInstance().getSelectedOperation();
        TokenDecoder cred = SyncManager.currentCredential();
        PageSetup pageSetup = ((ChallengeFlow) DeviceContext.getInstance().getCurrentStep()).currentChallenge.getPageSetup();
        if (useSession) {
            activationRequestModel.setSessionId(mobileTransactionSessionId);
            activationRequestModel.setSessionBased(true);
        }
        // Orientation decides which of the two placeholders gets deviceClass and which the fixed
        // decoded string; landscape is the reverse of portrait.
        if (pageSetup.isLandscape()) {
            TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5501), deviceClass);
            TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5499), StringLookup.decode(5500));
        } else {
            TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5501), StringLookup.decode(5500));
            TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5499), deviceClass);
        }
        TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5502), secretB64);
        TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5503), uuid);
        // The label comes from the current credential, while identifier and alias come from the
        // selected operation.
        String label = cred.getLabel();
        TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5504), label);
        String identifier = activationListener.getIdentifier();
        TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5505), identifier);
        String alias = activationListener.getAlias();
        TextUtils2.applyReplacement(activationRequestModel, StringLookup.decode(5506), alias);
    }

    /**
     * Reads five values from decryptParams, derives a TextTriple from the record's first, third
     * and fifth fields plus the nonce, verify code and vector, then runs
     * ChallengeCodec.encryptPayload on the textual challenge with the triple's third part and the
     * key. The triple's second and first parts are then stored as the client vector and the
     * encrypted server nonce.
     */
    public static String decryptResponse(Hashtable<String, Object> decryptParams, String replyB64, ActivationRecord activationRecord) throws WrappedException {
        ChallengeFlow flow = (ChallengeFlow) DeviceContext.getInstance().getCurrentStep();
        Extended currentChallenge = (Extended) flow.currentChallenge;
        Behaviour dsappTransport = currentChallenge.getBehaviour();
        String textualChallenge = (String) decryptParams.get(StringLookup.decode(5493));
        String key = (String) decryptParams.get(StringLookup.decode(5494));
        String serverNonceB64 = (String) decryptParams.get(StringLookup.decode(5495));
        String verifyCode = (String) decryptParams.get(StringLookup.decode(5496));
        String vector = (String) decryptParams.get(StringLookup.decode(5497));

        String decrypted = null;
        byte[] decryptedData = null;
        TextTriple triple = null;

        try {
            triple = ChallengeCodec.encodeRequest(activationRecord.getFirst(),
                    activationRecord.getThird(), serverNonceB64, verifyCode,
                    activationRecord.getFifth(), vector);
            decryptedData = ChallengeCodec.encryptPayload(textualChallenge, triple.getThird(), key);
            // The charset name comes from the string table; if it is unsupported, the catch below
            // falls back to the platform default charset.
            decrypted = new String(decryptedData, StringLookup.decode(5498));

            ContextDataManager.put(triple.getSecond(),
                    ContextDataManager.Type.DSAPP_CLIENT_INITIAL_VECTOR);
            ContextDataManager.put(triple.getFirst(),
                    ContextDataManager.Type.DSAPP_ENCRYPTED_SERVER_NONCE);

        } catch (CryptoException e) {
            // Crypto failures are mapped through the behaviour with -1 as the last argument, and
            // the reply is then neither stored nor persisted.
            throw new WrappedException(RequestBuilder.errorFromResult(dsappTransport,
                    new DualResult(e.getCode()), -1));
        } catch (UnsupportedEncodingException e) {
            decrypted = new String(decryptedData);
        }

        DeviceContext.getInstance().getSelectedOperation().setResponse(replyB64);
        SyncManager.getInstance().persistState();

        return decrypted;
    }

    /**
     * Decodes the server response, checks the activation data and records the results in
     * ContextDataManager with SERVER origin before saving the reply. noUserInput selects one of
     * two paths: either the data is rewritten by transformData and no input checks run, or it must
     * pass verifyActivationCode, the duplicate check and checkInputLength on the challenge.
     */
    public static void storeActivationResponse(Hashtable<String, Object> hashtable, String response, ActivationRecord activationRecord, boolean noUserInput) throws WrappedException {
        String errorKey = ERROR_MESSAGE_KEY;
        ActivationSession session = ((Chapter) ((ChallengeFlow) DeviceContext.getInstance()
                .getCurrentStep()).currentChallenge).getOutline();
        String textualChallenge = (String) hashtable.get(KEY_USER_CODE);
        String key = (String) hashtable.get(KEY_SECRET);
        String serverNonceB64 = (String) hashtable.get(KEY_TOKEN);
        String verifyCode = (String) hashtable.get(KEY_PIN);
        String vector = (String) hashtable.get(KEY_SERIAL);
        String userId = (String) hashtable.get(KEY_USER_ID);
        String challenge = (String) hashtable.get(KEY_CHALLENGE);

        DecodedResponse data;
        try {
            // The argument order differs from encodeRequest in decryptResponse: here the vector
            // comes before the nonce and verify code, and the key is last.
            data = ChallengeCodec.decodeResponse(activationRecord.getFirst(), activationRecord.getThird(), textualChallenge, vector, serverNonceB64, verifyCode, activationRecord.getFifth(), key);
        } catch (CryptoException e) {
            throw new WrappedException(RequestBuilder.errorFromResult(session, new DualResult(e.getCode()), -1));
        }

        String erc = data.getErc();
        String fullData = data.getActivationData();

        TokenDecoder token = null;
        try {
            token = new TokenDecoder(fullData);
            if (noUserInput) {
                fullData = transformData(fullData);
            } else if (!verifyActivationCode(fullData)) {
                String message = session.getMessage(errorKey).getText();
                throw new WrappedException(errorKey, message);
            } else {
                // The duplicate key is the first three label characters plus the digits extracted
                // from the data; label "ABCX" with digits "5678" gives "ABC5678".
                checkNotActivated(token.getLabel().substring(0, 3) + TokenDecoder.extractDigits(fullData), session);
            }
        } catch (ErrorCodeException e) {
            // Failures from TokenDecoder or transformData surface under the generic error key,
            // with the cause kept.
            String message = session.getMessage(errorKey).getText();
            throw new WrappedException(errorKey, message, e);
        }

        if (!noUserInput) {
            // Runs after decoding because the length rules depend on the decoded credential.
            checkInputLength(token, challenge);
        }
        ContextDataManager.put(data.getEncryptedServerNonce(), ContextDataManager.Type.DSAPP_ENCRYPTED_SERVER_NONCE, ContextDataManager.Origin.SERVER);
        ContextDataManager.put(data.getInitialVector(), ContextDataManager.Type.DSAPP_CLIENT_INITIAL_VECTOR, ContextDataManager.Origin.SERVER);
        // When noUserInput is set this holds the string rewritten by transformData, not the data
        // as decoded.
        ContextDataManager.put(fullData, ContextDataManager.Type.FULL_ACTIVATION_DATA, ContextDataManager.Origin.SERVER);
        // ERC and user id are stored only when non-empty; the challenge also needs user input to
        // have been taken.
        if (isNotEmpty(erc)) {
            ContextDataManager.put(erc, ContextDataManager.Type.ERC, ContextDataManager.Origin.SERVER);
        }
        if (isNotEmpty(userId)) {
            ContextDataManager.put(userId, ContextDataManager.Type.USER_ID, ContextDataManager.Origin.SERVER);
        }
        if (!noUserInput) {
            if (isNotEmpty(challenge)) {
                ContextDataManager.put(challenge, ContextDataManager.Type.CHALLENGE, ContextDataManager.Origin.SERVER);
            }
        }
        DeviceContext.getInstance().getSelectedOperation().setResponse(response);
        SyncManager.getInstance().persistState();
    }

    /**
     * Either the server settings or the selected operation can switch the transport on, so a
     * selected operation must exist.
     */
    public static boolean isTransportEnabled() {
        boolean serverSetting = EncryptedConfigStore.getActiveConfig().getSettings().isDsappEnabled();
        boolean credentialSetting = DeviceContext.getInstance().getSelectedOperation().isDsappRequired();

        return serverSetting || credentialSetting;
    }

    /**
     * Replaces the first value byte of locateTag, searched from offset 4, with replaceTag's two
     * hex characters. Example: a value starting at byte 7 puts the replacement at hex characters
     * 14 and 15; emvTlvs must be the hex form of buffer for byte and character offsets to line up.
     */
    private static String replaceHexByte(String emvTlvs, byte[] buffer, byte locateTag, byte replaceTag) {
        int arrayOffset = findOffsetAfterMarker(buffer, locateTag, 4);

        String replacement = CryptoHelper.toHex(new byte[]{replaceTag});

        return new StringBuffer(emvTlvs.substring(0, arrayOffset * 2))
                .append(replacement)
                .append(emvTlvs.substring((arrayOffset + 1) * 2)).toString();
    }

    // Like replaceHexByte, but starts the search two bytes into the value of tag 17.
    private static String replaceHexByteAt(String emvTlvs, byte[] buffer, byte locateTag, byte replaceTag) {
        int arrayOffset = findOffsetAfterMarker(buffer, locateTag,
                findOffsetAfterMarker(buffer, (byte) 17, 4) + 2);

        String replacement = CryptoHelper.toHex(new byte[]{replaceTag});

        return new StringBuffer(emvTlvs.substring(0, arrayOffset * 2))
                .append(replacement)
                .append(emvTlvs.substring((arrayOffset + 1) * 2)).toString();
    }

    // Walks tag/length pairs from index k and returns the index just past the header of the matching tag.
    private static int findOffsetAfterMarker(byte[] buffer, byte marker, int k) {
        // length starts at 0 so the first header is read at k itself, and the first matching tag
        // wins. Example: from k 4 with bytes 03 02 aa bb 0B 01 cc, tag 03 does not match, the next
        // header is at 4+2+2 = 8, tag 0B matches and 10 is returned, the offset of cc. A tag that
        // is never found walks past the array end and throws ArrayIndexOutOfBoundsException.
        byte labelEnd = 0;
        byte length = 0;
        while (labelEnd != marker) {
            int tagIndex = k + length;
            labelEnd = buffer[tagIndex];
            length = buffer[tagIndex + 1];
            k = tagIndex + 2;
        }
        return k;
    }
}
