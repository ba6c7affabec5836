package com.cyvevex.digipass.sdk.obfuscated;

import app.otp.api.core.SessionCodec;
import app.otp.api.core.SessionException;
import app.otp.api.core.Slot;
import app.otp.api.result.DigitsResult;
import app.otp.api.result.ResponseResult;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import java.io.ByteArrayOutputStream;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Written from its callers: the original is absent, and so is its algorithm. Response and signature codes of the OTP
 * engine, computed with a documented standard construction: the session's 16-byte OTP secret (stored encrypted under
 * the PIN-derived storage key, see Verifier) keys HMAC-SHA1 over the 8-byte time step (seconds / 30, as in TOTP,
 * RFC 6238) followed by the challenge and the data fields (each after a 0 byte); the code is the RFC 4226 dynamic
 * truncation, as many decimal digits (1 to 10) as the code length of the application slot the caller names
 * (DigipassSession.findSlot: the slot id, 100 for the default slot; unknown: -4032). Self-consistent, not
 * interoperable with a real server.
 */
public final class b_2 {
    private b_2() {
    }

    public static DigitsResult a(byte[] staticVector, byte[] dynamicVector, long ts, int slotId, byte[] keyExtension,
                                 int keyExtensionLength, byte[] unused, boolean unusedFlag, String suffix, String challenge) {
        try {
            byte[] secret = openSecret(staticVector, dynamicVector, keyExtension, keyExtensionLength);
            int digits = codeLength(staticVector, dynamicVector, slotId);
            return new DigitsResult(0, code(secret, timeStep(ts), message(challenge, new String[]{suffix}), digits));
        } catch (SessionException e) {
            return new DigitsResult(e.getErrorCode());
        } catch (Exception e) {
            return new DigitsResult(-4999);
        }
    }

    /**
     * With hasSigDigits the code has sigDigitsToShow digits instead of the slot's code length.
     */
    public static ResponseResult a(byte[] staticVector, byte[] dynamicVector, long ts, int slotId, byte[] keyExtension,
                                   int keyExtensionLength, byte[] unused, boolean unusedFlag, byte[] unused2,
                                   boolean unusedFlag2, String[] data, boolean hasData, String challenge, byte[] unused3,
                                   boolean unusedFlag3, byte sigDigitsToShow, boolean hasSigDigits) {
        try {
            byte[] secret = openSecret(staticVector, dynamicVector, keyExtension, keyExtensionLength);
            int digits = codeLength(staticVector, dynamicVector, slotId);
            String response = code(secret, timeStep(ts), message(challenge, hasData ? data : null),
                    hasSigDigits ? sigDigitsToShow : digits);
            return new ResponseResult(0, response, null);
        } catch (SessionException e) {
            return new ResponseResult(e.getErrorCode());
        } catch (Exception e) {
            return new ResponseResult(-4999);
        }
    }

    /**
     * Decodes the session from its vectors, checks that it is activated (status 1 or 3, else -4031) and the PIN
     * (-4023 when wrong), and returns the OTP secret.
     */
    static byte[] openSecret(byte[] staticVector, byte[] dynamicVector, byte[] pin, int pinLength) throws SessionException {
        DigipassSession session = decode(staticVector, dynamicVector);
        if (!session.isLocked()) {
            throw new SessionException(-4031);
        }
        Verifier.checkPlatformSecret(pin, pinLength);
        Verifier.ChallengeResult storageKey = Verifier.deriveStorageKey(pin, pinLength, session, null);
        if (storageKey.getReturnCode() != 0) {
            throw new SessionException(storageKey.getReturnCode());
        }
        byte[] secret = CryptoHelper.decrypt((byte) 3, (byte) 2, storageKey.key, null, session.state.firstStorageKey).getOutput();
        CryptoHelper.wipe(storageKey.key);
        session.wipeSecrets();
        return secret;
    }

    /** The session of the static vector, with the dynamic vector (when there is one) applied over it. */
    static DigipassSession decode(byte[] staticVector, byte[] dynamicVector) throws SessionException {
        return dynamicVector == null ? SessionCodec.decode(staticVector) : SessionCodec.decode(staticVector, dynamicVector);
    }

    /** The code length of the session's slot with the given id (100: the default slot); -4032 when there is none. */
    static int codeLength(byte[] staticVector, byte[] dynamicVector, int slotId) throws SessionException {
        Slot slot = decode(staticVector, dynamicVector).findSlot(slotId);
        if (slot == null) {
            throw new SessionException(-4032);
        }
        return slot.codeLength;
    }

    static long timeStep(long ts) throws SessionException {
        if (ts < 0) {
            throw new SessionException(-4034);
        }
        return ts / 30;
    }

    /** The challenge bytes, then each non-null field after a 0 byte. */
    static byte[] message(String challenge, String[] fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = challenge == null ? new byte[0] : challenge.getBytes();
        out.write(bytes, 0, bytes.length);
        for (int i = 0; fields != null && i < fields.length; ++i) {
            if (fields[i] != null) {
                bytes = fields[i].getBytes();
                out.write(0);
                out.write(bytes, 0, bytes.length);
            }
        }
        return out.toByteArray();
    }

    /** RFC 4226: HMAC-SHA1 over the 8-byte counter and the message, dynamic truncation, digits decimal digits. */
    static String code(byte[] secret, long counter, byte[] message, int digits) throws SessionException {
        if (digits < 1 || digits > 10) {
            throw new SessionException(-4034);
        }
        HMac mac = new HMac(new SHA1Digest());
        mac.init(new KeyParameter(secret));
        mac.update(Codecs.DigitCodec.longToBytes(counter), 0, 8);
        mac.update(message, 0, message.length);
        byte[] hash = new byte[mac.getMacSize()];
        mac.doFinal(hash, 0);
        int offset = hash[hash.length - 1] & 15;
        long binary = Codecs.DigitCodec.toLong(Codecs.DigitCodec.subArray(hash, offset, 4)) & 0x7fffffffL;
        String value = Long.toString(binary % (long) Math.pow(10, digits));
        while (value.length() < digits) {
            value = "0" + value;
        }
        return value;
    }
}
