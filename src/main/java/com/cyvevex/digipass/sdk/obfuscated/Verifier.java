package com.cyvevex.digipass.sdk.obfuscated;

import app.otp.api.core.SessionException;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import java.util.Arrays;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * Written from its callers: the original is absent. Checks the platform secret (the user's PIN) and derives the
 * 16-byte storage key that encrypts the session's OTP secret: HMAC-SHA256 keyed with the PIN over the serial number.
 * A check value of that key (HMAC-SHA256 of the key over "check") is kept in the session state on activation and
 * compared later, so a wrong PIN is told apart (-4023).
 */
final class Verifier {
    private Verifier() {
    }

    static void checkPlatformSecret(byte[] secret, int length) throws SessionException {
        if (secret != null && (length < 0 || length > secret.length)) {
            throw new SessionException(-4006);
        }
    }

    static ChallengeResult deriveStorageKey(byte[] secret, int length, DigipassSession session, String enabledSlots) {
        byte[] pin = secret == null ? new byte[0] : Arrays.copyOf(secret, length);
        byte[] key = Arrays.copyOf(hmac(pin, session.params.serialNumber.getBytes()), 16);
        return checkKey(session, key, false) ? new ChallengeResult(0, key) : new ChallengeResult(-4023, null);
    }

    /** The 16-byte challenge is itself the key of the second storage slot. */
    static void applyStorageKey(DigipassSession session, byte[] unused1, int unusedLength1, byte[] unused2,
                                int unusedLength2, byte[] challenge, byte[] unused3) throws SessionException {
        if (!checkKey(session, Arrays.copyOf(challenge, 16), true)) {
            throw new SessionException(-4023);
        }
    }

    /** Records the key's check value when none is stored yet, else compares it. */
    private static boolean checkKey(DigipassSession session, byte[] key, boolean second) {
        byte[] stored = second ? session.state.secondSecret : session.state.firstSecret;
        byte[] check = Arrays.copyOf(hmac(key, "check".getBytes()), 16);
        boolean empty = true;
        for (byte b : stored) {
            empty &= b == 0;
        }
        if (empty) {
            System.arraycopy(check, 0, stored, 0, 16);
            return true;
        }
        return Arrays.equals(stored, check);
    }

    static String getSeed(DigipassSession session) {
        return session.params.serialNumber;
    }

    /** HMAC-SHA256 keyed with the key bytes over seed followed by text: a 32-byte key. */
    static byte[] deriveKey(byte[] seed, DigipassSession session, String text, String keyHex) {
        byte[] textBytes = text == null ? new byte[0] : text.getBytes();
        byte[] message = Arrays.copyOf(seed, seed.length + textBytes.length);
        System.arraycopy(textBytes, 0, message, seed.length, textBytes.length);
        return hmac(CryptoHelper.hexToBytes(keyHex), message);
    }

    static byte[] hmac(byte[] key, byte[] message) {
        HMac mac = new HMac(new SHA256Digest());
        mac.init(new KeyParameter(key));
        mac.update(message, 0, message.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    static final class ChallengeResult {
        private final int returnCode;
        public byte[] key;

        ChallengeResult(int returnCode, byte[] key) {
            this.returnCode = returnCode;
            this.key = key;
        }

        int getReturnCode() {
            return this.returnCode;
        }
    }
}
