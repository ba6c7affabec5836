/*
 * Turns a token blob into a SessionResult through TokenApi.computeSimple and exposes that result
 * through read-only getters. The blob can come as bytes, as an ActivationListener's raw and
 * original data, or as an encoded string. Every constructor goes through decodeRaw, which rejects
 * a nonzero return code with a WrappedException, so a built decoder holds a result with return
 * code 0. Many getters are aliases over one field, such as the label behind serial number, id, key
 * and identifier. The static decodeToBytes and extractDigits split an encoded string into the blob
 * part and the characters that follow it.
 */
package app.crypto.util;

import app.activation.ActivationListener;
import app.exception.ErrorCodeException;
import app.exception.WrappedException;
import app.otp.api.TokenApi;
import app.otp.api.result.SessionResult;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.ErrorCodes;
import lombok.SneakyThrows;

/**
 * Read-only view of a decoded token blob.
 */

public class TokenDecoder {

    private SessionResult parsed;

    public TokenDecoder(byte[] data) {
        this.parsed = decodeRaw(data, null);
    }

    public byte getType() {
        return this.parsed.getType();
    }

    public byte[] getData() {
        return this.parsed.getData();
    }

    public byte getStatus() {
        return this.parsed.getStatus();
    }

    public int getLength() {
        return this.parsed.getLength();
    }

    public int getOffset() {
        return this.parsed.getOffset();
    }

    public byte getMode() {
        return this.parsed.getMode();
    }

    public String getLabel() {
        return this.parsed.getLabel();
    }

    public boolean isValid() {
        return this.parsed.isValid();
    }

    public boolean isExtended() {
        return this.parsed.isExtended();
    }

    public boolean isLocked() {
        return this.parsed.isLocked();
    }

    public boolean isTypeTwo() {
        return this.parsed.getKind() == 2;
    }

    public boolean isTypeZero() {
        return this.parsed.getKind() == 0;
    }

    public boolean isAvailable() {
        return this.parsed.isAvailable();
    }

    public boolean isEnabled() {
        return this.parsed.isEnabled();
    }

    public boolean isTypeFour() {
        return this.parsed.getKind() == 4;
    }

    public boolean isSealed() {
        return this.parsed.isSealed();
    }

    public boolean isCertified() {
        return this.parsed.isCertified();
    }

    public boolean isTypeOneOrThree() {
        byte type = this.parsed.getKind();
        return type == 1 || type == 3;
    }

    /**
     * The serial number, which callers also read as the credential's id, key and identifier.
     */
    public String getSerialNumber() {
        return this.parsed.getLabel();
    }

    public String getId() {
        return getSerialNumber();
    }

    public String getKey() {
        return getSerialNumber();
    }

    public String getIdentifier() {
        return getSerialNumber();
    }

    public String getName() {
        return this.parsed.getModelName();
    }

    public byte getVersion() {
        return this.parsed.getVersion();
    }

    /**
     * A PIN is required when the session is PIN protected; the token has a PIN when it was activated with one.
     */
    public boolean isPinRequired() {
        return this.parsed.isAvailable();
    }

    public boolean hasPin() {
        return this.parsed.isSealed();
    }

    public boolean hasPinConfirmation() {
        return this.parsed.isAvailable();
    }

    /**
     * The longest PIN the session accepts.
     */
    public int getPinLength() {
        return this.parsed.getOffset();
    }

    /**
     * In restricted mode the user id that came with the activation cannot be changed.
     */
    public boolean isUserIdLocked() {
        return this.parsed.isRestrictedMode();
    }

    /**
     * Status 1 or 3 is an activated session; status 2 one locked for good after its retries ran out.
     */
    public boolean isActivated() {
        return this.parsed.getStatus() == 1 || this.parsed.getStatus() == 3;
    }

    public boolean isStale() {
        return this.parsed.getStatus() == 2;
    }

    /**
     * The session's event counter.
     */
    public int getSequence() {
        return (int) this.parsed.getEventCounter();
    }

    public SessionResult.SlotResult getSlot(int id) {
        return findBySlot(id);
    }

    public boolean isShort() {
        // Version 7 or lower makes RangeCalculator take bounds from the active configuration
        // instead of from the slot arrays.
        return this.parsed.getVersion() <= 7;
    }

    public static byte[] decodeToBytes(String encoded) throws ErrorCodeException {
        validateFormat(encoded);
        int byteLength;
        // The fourth character minus '0' picks the layout: 8 or more means the blob states its own
        // length, and anything lower means a fixed 56 bytes.
        byte decType = (byte) (encoded.charAt(3) - 48);
        if (decType >= 8) {
            String prefix = encoded.substring(0, 8);
            byte[] prefixBytes = b_2.a(prefix);
            // Bytes 2 and 3 of what b_2.a returns for the first eight characters form a big-endian
            // length, to which 4 is added; 0x01 and 0x2C give 304 bytes, which need 608
            // characters.
            int x = prefixBytes[2] & 255;
            int y = prefixBytes[3] & 255;
            byteLength = (x << 8) + y;
            byteLength += 4;
        } else {
            byteLength = 56;
        }
        int totalChars = encoded.length();
        // Two characters per byte; characters past requiredChars are left out here and are read by
        // extractDigits.
        int requiredChars = byteLength * 2;
        if (totalChars < requiredChars) {
            throw new ErrorCodeException(-4018);
        }
        String relevantPart = encoded.substring(0, requiredChars);
        return b_2.a(relevantPart);
    }

    private static void validateFormat(String encoded) throws ErrorCodeException {
        // Error codes: -4017 for null, -4019 when b_2.d returns false, and -4018 for any length
        // problem.
        if (encoded == null) {
            throw new ErrorCodeException(-4017);
        }
        if (!b_2.d(encoded)) {
            throw new ErrorCodeException(-4019);
        }
        int requiredMinLength = 4;
        int length = encoded.length();
        if (length <= requiredMinLength) {
            throw new ErrorCodeException(-4018);
        }
        byte decType = (byte) (encoded.charAt(3) - 48);
        // Fixed-layout strings must be exactly 146, 142, 166 or 158 characters long; the others
        // must be between 205 and 1738 inclusive.
        if (decType <= 7) {
            if (!(length == 73 * 2 || length == 71 * 2 ||
                    length == 83 * 2 || length == 79 * 2)) {
                throw new ErrorCodeException(-4018);
            }
        } else if (!(length >= 205 && length <= 1738)) {
            throw new ErrorCodeException(-4018);
        }
    }

    public SessionResult.SlotResult findBySlot(int length) {
        SessionResult.SlotResult[] result;
        // Linear scan that returns the first entry whose id equals the argument, or null when none
        // matches.
        int len = (result = this.parsed.getSlots()).length;
        for (int j = 0; j < len; j++) {
            SessionResult.SlotResult challengeResult = result[j];
            if (challengeResult.getId() == length) {
                return challengeResult;
            }
        }
        return null;
    }

    public TokenDecoder(ActivationListener challengeResult) {
        // Both the raw and the original data are passed on here, while the other constructors pass
        // null as the original data.
        this.parsed = this.decodeRaw(challengeResult.getRawData(), challengeResult.getOriginalData());
    }

    public TokenDecoder(String encoded) throws ErrorCodeException {
        // Format errors surface as ErrorCodeException before decoding; a nonzero return code
        // surfaces later as WrappedException.
        byte[] data = decodeToBytes(encoded);
        this.parsed = this.decodeRaw(data, null);
    }

    /**
     * Reads the seven characters that follow the hex-encoded blob.
     */
    public static String extractDigits(String encoded) throws ErrorCodeException {
        byte[] rawData = decodeToBytes(encoded);
        int border = 7;
        // When byte 1 is 7 or less, the seven characters sit at every second position starting at
        // offset 1; otherwise they are consecutive. For a 56-byte blob the read starts at
        // character 112 and covers 14 characters, taking relative positions 1, 3 and so on up to
        // 13.
        int indexPerCharacter = rawData[1] <= border ? 2 : 1;
        int offset = rawData[1] <= border ? 1 : 0;
        int startIndex = rawData.length * 2;
        int length = indexPerCharacter * border;
        String messageEnc = encoded.substring(startIndex, startIndex + length);
        StringBuffer message = new StringBuffer();
        // The body adds indexPerCharacter - 1 and the loop header adds 1, so i advances by
        // indexPerCharacter each round.
        for (int i = 0; i < length; ++i) {
            message.append(messageEnc.charAt(i + offset));
            i += indexPerCharacter - 1;
        }
        return message.toString();
    }

    @SneakyThrows
    private SessionResult decodeRaw(byte[] raw, byte[] originalData) {
        SessionResult result = TokenApi.computeSimple(raw, originalData);

        if (result.getReturnCode() != 0) {
            throw new WrappedException(ErrorCodes.toMessage(result.getReturnCode()));
        }

        return result;
    }

}
