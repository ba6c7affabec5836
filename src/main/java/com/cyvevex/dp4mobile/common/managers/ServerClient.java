/*
 * Sends an activation request to the server and turns the reply into a key/value table. execute
 * fills the request's placeholders through addCommonHeaders and addDefaultHeaders, then hands the
 * request and the active config's endpoint to the subclass's openConnection. A status outside 2xx
 * becomes a WrappedException; otherwise the body is read fully and passed to one of three parsers,
 * and closeConnection runs on every path. The parsed table is then saved to CredentialStore,
 * scanned for a server time to apply, and checked for a server-reported error before it is
 * returned.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import app.exception.WrappedException;
import app.marker.LabelNames;
import app.marker.MarkerB;
import app.activation.ActivationListener;
import app.model.result.ActivationResult;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.model.http.HttpResponse;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.otp.api.TokenApi;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import app.main.___11;

public abstract class ServerClient implements MarkerB {

    public static ServerClient instance;

    /**
     * A subclass must assign instance before first use; until then this throws
     * IllegalStateException instead of returning null.
     */
    public static ServerClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException(___11.___28(5889));
        }
        return instance;
    }

    /**
     * execute passes the request after all placeholders are filled, then reads the status code,
     * body stream and format from the returned response.
     */
    public abstract HttpResponse openConnection(ActivationResult dataRequest, String endpoint) throws IOException,
            KeyManagementException, NoSuchAlgorithmException;

    /**
     * Called from execute's finally block on every path, including when openConnection itself
     * threw, so an implementation must cope with no open connection.
     */
    public abstract void closeConnection() throws WrappedException;

    public Hashtable<String, Object> execute(ActivationResult dataRequest, ActivationSession configSettings) throws WrappedException {
        // Two message keys: the first is used for HTTP 4xx and 5xx statuses and its text gets the
        // status code inserted; the second serves every other failure.
        String wrappedErrorStatusKey = ___11.___28(5899);
        String wrappedErrorKey = ___11.___28(5900);
        ByteArrayOutputStream outputStream = null;
        Hashtable<String, Object> parsedData;
        try {
            addCommonHeaders(dataRequest);
            HttpResponse httpResponse = openConnection(dataRequest, EncryptedConfigStore.getActiveConfig().getSettings().getEndpoint());
            int statusCode = httpResponse.getStatusCode();
            // Only 200–299 passes. For example, 404 yields the status message with "404"
            // substituted, while 302 or 101 falls through to the generic message.
            if (statusCode < 200 || statusCode >= 300) {
                if (statusCode >= 400 && statusCode <= 599) {
                    String errorMessage = TextUtils2.replaceAll(configSettings.getField(wrappedErrorStatusKey).getValue(),
                            ___11.___28(5904), Integer.toString(statusCode));
                    throw new WrappedException(wrappedErrorStatusKey, errorMessage);
                }
                throw new WrappedException(wrappedErrorKey,
                        EncryptedConfigStore.getActiveConfig().getSettings().getMessage(wrappedErrorKey).getText());
            }
            byte[] buffer = new byte[2048];
            outputStream = new ByteArrayOutputStream();
            // Reads up to 2048 bytes per call until read returns -1, and writes only the count
            // actually read, so a short final read adds no stale bytes.
            for (int read = httpResponse.getBody().read(buffer); read != -1; read = httpResponse.getBody().read(buffer)) {
                outputStream.write(buffer, 0, read);
            }
            byte[] rawResponse = outputStream.toByteArray();
            // Decodes with the platform's default charset.
            String responseString = new String(rawResponse);
            // Format 2 always goes to ResponseParser; for any other format, parseKeyValues is used
            // when the reply lacks a looked-up marker string, and ResponseParser2 when it contains
            // it.
            if (httpResponse.getFormat() == 2) {
                parsedData = ResponseParser.parseResponse(responseString);
            } else if (responseString.indexOf(___11.___28(5901)) == -1) {
                parsedData = parseKeyValues(responseString);
            } else {
                parsedData = ResponseParser2.parseResponse(responseString);
            }
        } catch (WrappedException wrappedException) {
            // Rethrown unchanged so the status errors above keep their own key instead of being
            // rewrapped by the generic catch below.
            throw wrappedException;
        } catch (Exception genericException) {
            throw new WrappedException(wrappedErrorKey, EncryptedConfigStore.getActiveConfig().getSettings().getMessage(wrappedErrorKey).getText(), genericException);
        } finally {
            try {
                closeConnection();
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception closeException) {
                throw new WrappedException(wrappedErrorKey,
                        EncryptedConfigStore.getActiveConfig().getSettings().getMessage(wrappedErrorKey).getText(), closeException);
            }
        }
        // These steps run outside the try, so their exceptions reach the caller unwrapped; the
        // table is also stored and the time synced before a server error code is turned into an
        // exception.
        CredentialStore.saveFromTable(parsedData);
        syncServerTime(parsedData);
        checkResponseError((String) parsedData.get(___11.___28(5902)), (String) parsedData.get(___11.___28(5903)), configSettings);
        return parsedData;
    }

    /**
     * Writes device, operation, credential and key values into the request's placeholders via
     * TextUtils2.applyReplacement. The application identifier is added only when an operation is
     * selected, and the serial only when SyncManager has a current credential.
     */
    public static void addCommonHeaders(ActivationResult dataRequest) throws WrappedException {

        DeviceContext sessionFlowController = DeviceContext.getInstance();
        DerivedKeyHolder derivedKeyService = DerivedKeyHolder.getInstance();

        String inputDigits = sessionFlowController.getTitle();
        TextUtils2.applyReplacement(dataRequest, ___11.___28(5890), inputDigits);

        ActivationListener selectedOp = sessionFlowController.getSelectedOperation();
        if (selectedOp != null) {
            String app = selectedOp.getIdentifier();
            TextUtils2.applyReplacement(dataRequest, ___11.___28(5891), app);
        }

        TokenDecoder tokenData = SyncManager.currentCredential();
        if (tokenData != null) {
            String challenge = tokenData.getSerialNumber();
            TextUtils2.applyReplacement(dataRequest, ___11.___28(5892), challenge);
            // The mode value is written only for credentials that are not type zero.
            if (!tokenData.isTypeZero()) {
                String index = String.valueOf(tokenData.getMode());
                TextUtils2.applyReplacement(dataRequest, ___11.___28(5893), index);
            }
        }


        String periodKey = derivedKeyService.getDigest();
        TextUtils2.applyReplacement(dataRequest, ___11.___28(5894), periodKey);

        String modeKey = ___11.___28(5895);
        // This placeholder is replaced only if the request contains it, choosing one of two
        // looked-up values by whether the cached mode equals 2.
        if (TextUtils2.hasToken(dataRequest, modeKey)) {
            TextUtils2.applyReplacement(dataRequest, modeKey,
                    (sessionFlowController.getCachedMode() == 2 ? ___11.___28(5896) : ___11.___28(5897)));
        }

        String challengeNumber = sessionFlowController.getLabel();
        TextUtils2.applyReplacement(dataRequest, ___11.___28(5898), challengeNumber);
        // Runs last, after every specific value above has been applied.
        addDefaultHeaders(dataRequest);
    }
    /**
     * Applies one looked-up default value to 18 looked-up placeholders and to the first eight
     * entries of LabelNames.labels, which must hold at least eight entries.
     */
    public static void addDefaultHeaders(ActivationResult request) {
        String defaultValue = ___11.___28(5862);
        TextUtils2.applyReplacement(request, ___11.___28(5863), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5864), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5865), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5866), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5867), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5868), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5869), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5870), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5871), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5872), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5873), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5874), defaultValue);
        for (int i = 0; i < 8; i++) {
            TextUtils2.applyReplacement(request, LabelNames.labels[i], defaultValue);
        }
        TextUtils2.applyReplacement(request, ___11.___28(5875), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5876), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5877), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5878), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5879), defaultValue);
        TextUtils2.applyReplacement(request, ___11.___28(5880), defaultValue);
    }

    /**
     * Returns quietly when b_2.e accepts the code or the code equals a looked-up value; every
     * other code ends in a thrown WrappedException.
     */
    public static void checkResponseError(String errorCode, String errorMessage, ActivationSession configSettings) throws WrappedException {
        if (b_2.e(errorCode) || errorCode.equals(___11.___28(5881))) {
            return;
        }
        boolean stateError = ___11.___28(5882).equals(errorCode);
        String stateErrorKey = ___11.___28(5883);
        String errorKeyWithCode = ___11.___28(5884);
        String errorKey;
        // For this one code, the server's message is discarded and replaced by the text of the
        // configured field.
        if (stateError) {
            errorKey = stateErrorKey;
            errorMessage = configSettings.getField(errorKey).getValue();
        } else {
            // For other codes, the server's message is kept unless b_2.e accepts it, in which case
            // a template is filled with the code.
            if (b_2.e(errorMessage)) {
                errorMessage = TextUtils2.replaceAll(configSettings.getField(errorKeyWithCode).getValue(), ___11.___28(5885),
                        errorCode);
            }
            errorKey = errorKeyWithCode;
        }
        throw new WrappedException(errorKey, errorMessage);
    }

    /**
     * Parses a flat reply: after trimming, four looked-up substrings are replaced by vd, the text
     * is split into entries, and each entry is split into a name and a value.
     */
    private static Hashtable<String, Object> parseKeyValues(String string) {
        Hashtable<String, Object> table = new Hashtable<String, Object>();
        string = string.trim();
        String vd = ___11.___28(5851);
        string = TextUtils2.replaceAll(string, ___11.___28(5852), vd);
        string = TextUtils2.replaceAll(string, ___11.___28(5853), vd);
        string = TextUtils2.replaceAll(string, ___11.___28(5854), vd);
        string = TextUtils2.replaceAll(string, ___11.___28(5855), vd);
        String[] array = TextUtils2.split(string, ___11.___28(5856));
        for (int i = 0; i < array.length; i++) {
            String data = array[i];
            String[] parts = TextUtils2.split(data, ___11.___28(5857));
            // Entries that do not split into exactly two parts, for example three, are dropped.
            if (parts != null && parts.length == 2) {
                String part1 = (parts[0] == null) ? vd : parts[0].trim();
                String part2 = (parts[1] == null) ? vd : parts[1].trim();
                // Names matching the active key group's user, password, session or name key are
                // stored under fixed keys; all other names share vd as their key, so among those
                // only the last value survives.
                String key = vd;
                if (part1.equals(EncryptedConfigStore.getActiveConfig().getKeys().getKeyGroup().getUserKey())) {
                    key = ___11.___28(5858);
                } else if (part1.equals(EncryptedConfigStore.getActiveConfig().getKeys().getKeyGroup().getPasswordKey())) {
                    key = ___11.___28(5859);
                } else if (part1.equals(EncryptedConfigStore.getActiveConfig().getKeys().getKeyGroup().getSessionKey())) {
                    key = ___11.___28(5860);
                } else if (part1.equals(EncryptedConfigStore.getActiveConfig().getKeys().getKeyGroup().getNameKey())) {
                    key = ___11.___28(5861);
                }
                table.put(key, part2);
            }
        }
        return table;
    }

    /**
     * Reads a looked-up field from the parsed table; when b_2.c accepts it, it is parsed as a
     * long, converted by TokenApi.convertTimestamp, applied to DeviceContext and persisted.
     */
    private static void syncServerTime(Hashtable<String, Object> data) {
        String result = (String) data.get(___11.___28(5886));
        if (!b_2.e(result)) {
            if (b_2.c(result)) {
                long timestamp = Long.parseLong(result);
                timestamp = TokenApi.convertTimestamp(timestamp);
                DeviceContext.getInstance().updateTimeout(timestamp);
                SyncManager.getInstance().persistState();
            } else {
                // Otherwise a fixed marker entry is written into the table, which execute then
                // returns to its caller.
                data.put(___11.___28(5887), ___11.___28(5888));
            }
        }
    }

}
