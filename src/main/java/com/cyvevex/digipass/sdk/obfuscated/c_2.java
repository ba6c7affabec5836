package com.cyvevex.digipass.sdk.obfuscated;

import app.otp.api.core.SessionException;
import app.otp.api.result.ChallengeResult;
import app.otp.api.result.DualResult;

/**
 * Written from its callers: the original is absent. Challenge codes of the OTP engine: an 8-digit RFC 4226 code
 * (see b_2) over counter 0 and the challenge, and for the dual code a second one over the data.
 */
public final class c_2 {
    private c_2() {
    }

    public static ChallengeResult a(byte[] staticVector, byte[] dynamicVector, byte[] keyExtension, int keyExtensionLength,
                                    String challenge) {
        try {
            byte[] secret = b_2.openSecret(staticVector, dynamicVector, keyExtension, keyExtensionLength);
            return new ChallengeResult(0, b_2.code(secret, 0, b_2.message(challenge, null), 8));
        } catch (SessionException e) {
            return new ChallengeResult(e.getErrorCode());
        } catch (Exception e) {
            return new ChallengeResult(-4999);
        }
    }

    public static DualResult a(byte[] staticVector, byte[] dynamicVector, byte[] keyExtension, int keyExtensionLength,
                               byte[] data, int dataLength, String challenge) {
        try {
            byte[] secret = b_2.openSecret(staticVector, dynamicVector, keyExtension, keyExtensionLength);
            String first = b_2.code(secret, 0, b_2.message(challenge, null), 8);
            String second = b_2.code(secret, 1, data == null ? new byte[0] : Codecs.DigitCodec.subArray(data, 0, dataLength), 8);
            return new DualResult(0, first, second);
        } catch (SessionException e) {
            return new DualResult(e.getErrorCode());
        } catch (Exception e) {
            return new DualResult(-4999);
        }
    }
}
