package com.cyvevex.digipass.sdk.obfuscated;

import app.otp.api.core.KeyMaterial;
import app.otp.api.core.SessionCodec;
import app.otp.api.core.SessionException;
import app.otp.api.result.KeyResult;
import app.otp.api.result.OtpResult;
import app.otp.api.result.ResponseResult;
import app.otp.api.result.SessionResult2;
import app.otp.api.result.TokenResult;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import java.util.Arrays;

/**
 * Written from its callers: the original is absent. The OTP engine's computations with a decoded key message
 * (KeyMaterial, see DigipassSession.parseInfo): activation from the message's 16-byte key (keyValue, hex), the
 * codes of b_2 with the message's data, and the opening of an encrypted message. A text key extension is the PIN as
 * text, except for the message, which callers open with the device binding.
 */
public final class d_2 {
    private d_2() {
    }

    /** Activates the session of the vectors with the message's key, protected by the PIN; returns the new state. */
    public static OtpResult a(byte[] staticVector, byte[] dynamicVector, KeyMaterial keyMaterial, byte[] keyExtension,
                              int keyExtensionLength, byte[] unused, boolean unusedFlag, String challenge) {
        try {
            DigipassSession session = b_2.decode(staticVector, dynamicVector);
            OtpResult result = activate(session, keyMaterial, keyExtension, keyExtensionLength);
            result.setStaticVector(staticVector);
            return result;
        } catch (SessionException e) {
            return new OtpResult(e.getErrorCode());
        } catch (Exception e) {
            return new OtpResult(-4999, e);
        }
    }

    public static TokenResult a(byte[] staticVector, byte[] dynamicVector, String keyExtension, byte digipassMode,
                                String challenge) {
        try {
            byte[] pin = keyExtension == null ? null : keyExtension.getBytes();
            byte[] secret = b_2.openSecret(staticVector, dynamicVector, pin, pin == null ? 0 : pin.length);
            return new TokenResult(0, b_2.code(secret, digipassMode, b_2.message(challenge, null), 8));
        } catch (SessionException e) {
            return new TokenResult(e.getErrorCode());
        } catch (Exception e) {
            return new TokenResult(-4999);
        }
    }

    /**
     * Opens an encrypted message for the token of the vectors, without its PIN: the message's data (hex) is AES-CBC
     * ciphertext (zero IV, the clear text zero-padded to whole blocks) under the token's message key, PayloadCipher's
     * payload key from the serial number and the device binding the callers pass. The payload is the clear text as
     * hex, as SessionManager reads it. Not activated: -4031.
     */
    public static SessionResult2 a(byte[] staticVector, byte[] dynamicVector, KeyMaterial keyMaterial, String keyExtension) {
        try {
            DigipassSession session = b_2.decode(staticVector, dynamicVector);
            if (!session.isLocked()) {
                throw new SessionException(-4031);
            }
            byte[] clear = PayloadCipher.runCipher(false, PayloadCipher.encryptPayload(session, keyExtension),
                    CryptoHelper.hexToBytes(keyMaterial.data), (byte) 2);
            int length = clear.length;
            while (length > 0 && clear[length - 1] == 0) {
                --length;
            }
            return new SessionResult2(0, CryptoHelper.toHex(Arrays.copyOf(clear, length)).getBytes());
        } catch (SessionException e) {
            return new SessionResult2(e.getErrorCode());
        } catch (Exception e) {
            return new SessionResult2(-4999);
        }
    }

    /**
     * Activates the static vector (hex) with the message's key and no PIN; the signed value is an 8-digit code over
     * the current time step (shifted by timeShift seconds), the text and the mode.
     */
    public static KeyResult a(KeyMaterial keyMaterial, String staticVectorHex, String text, byte mode, long timeShift) {
        try {
            DigipassSession session = SessionCodec.decode(CryptoHelper.hexToBytes(staticVectorHex));
            byte[] secret = CryptoHelper.hexToBytes(keyMaterial.keyValue);
            OtpResult result = activate(session, keyMaterial, null, 0);
            if (result.getReturnCode() != 0) {
                return new KeyResult(result.getReturnCode());
            }
            long step = b_2.timeStep(System.currentTimeMillis() / 1000L + timeShift);
            return new KeyResult(0, result.getPayload(), b_2.code(secret, step, b_2.message(text, new String[]{"" + mode}), 8));
        } catch (SessionException e) {
            return new KeyResult(e.getErrorCode());
        } catch (Exception e) {
            return new KeyResult(-4999);
        }
    }

    /** As b_2's response, with the message's data as the first data field. */
    public static ResponseResult a(byte[] staticVector, byte[] dynamicVector, KeyMaterial keyMaterial, byte[] keyExtension,
                                   int keyExtensionLength, byte[] unused, boolean unusedFlag, long ts, int slotId,
                                   String challenge, byte sigDigitsToShow, boolean hasSigDigits) {
        return b_2.a(staticVector, dynamicVector, ts, slotId, keyExtension, keyExtensionLength, null, false, null, false,
                new String[]{keyMaterial.data}, true, challenge, null, false, sigDigitsToShow, hasSigDigits);
    }

    private static OtpResult activate(DigipassSession session, KeyMaterial keyMaterial, byte[] pin, int pinLength)
            throws SessionException {
        byte[] secret = keyMaterial.keyValue == null ? null : CryptoHelper.hexToBytes(keyMaterial.keyValue);
        int code = DigipassSession.checkKeyLength(secret);
        if (code != 0) {
            throw new SessionException(code);
        }
        if (keyMaterial.serialNumber != null && keyMaterial.serialNumber.length() == 10) {
            session.params.serialNumber = keyMaterial.serialNumber;
        }
        session.state.status = 1;
        session.state.retriesLeft = session.params.retryLimit;
        return seal(session, secret, pin, pinLength);
    }

    /**
     * Changes the PIN of the session of the vectors: the OTP secret opened with the old PIN is sealed under the new
     * one; returns the new state. Old PIN wrong: -4023.
     */
    public static OtpResult a(byte[] staticVector, byte[] dynamicVector, byte[] oldPin, int oldPinLength, byte[] newPin,
                              int newPinLength) {
        try {
            byte[] secret = b_2.openSecret(staticVector, dynamicVector, oldPin, oldPinLength);
            DigipassSession session = b_2.decode(staticVector, dynamicVector);
            Arrays.fill(session.state.firstSecret, (byte) 0);
            return seal(session, secret, newPin, newPinLength);
        } catch (SessionException e) {
            return new OtpResult(e.getErrorCode());
        } catch (Exception e) {
            return new OtpResult(-4999, e);
        }
    }

    // Encrypts the OTP secret under the PIN's storage key (recording the key's check value when none is stored).
    private static OtpResult seal(DigipassSession session, byte[] secret, byte[] pin, int pinLength)
            throws SessionException {
        Verifier.checkPlatformSecret(pin, pinLength);
        Verifier.ChallengeResult storageKey = Verifier.deriveStorageKey(pin, pinLength, session, null);
        if (storageKey.getReturnCode() != 0) {
            throw new SessionException(storageKey.getReturnCode());
        }
        System.arraycopy(CryptoHelper.encrypt((byte) 3, (byte) 2, storageKey.key, null, secret).getOutput(), 0,
                session.state.firstStorageKey, 0, 16);
        session.state.platformBound = pinLength > 0;
        OtpResult result = new OtpResult(0, session.state.status, SessionCodec.encode(session), 0);
        session.wipeSecrets();
        return result;
    }
}
