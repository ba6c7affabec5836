package app.otp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.otp.api.core.KeyMaterial;
import app.otp.api.core.SessionCodec;
import app.otp.api.core.Slot;
import app.otp.api.result.InfoResult;
import app.otp.api.result.OtpResult;
import app.otp.api.result.SessionResult;
import com.cyvevex.digipass.sdk.obfuscated.DigipassSession;
import com.cyvevex.digipass.sdk.obfuscated.PayloadCipher;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import java.nio.ByteBuffer;
import java.util.Arrays;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

public class TokenApiTest {
    private static final String SERIAL = "ABC1234567";
    private static final String KEY = "00112233445566778899AABBCCDDEEFF";

    private static byte[] staticVector(boolean checkDigit) {
        DigipassSession session = new DigipassSession();
        session.params.serialNumber = SERIAL;
        session.params.deviceKey = CryptoHelper.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
        session.params.checkDigitEnabled = checkDigit;
        session.params.retryLimit = 3;
        // Application slots 1 and 2, with 8- and 6-digit codes.
        for (int i = 0; i < 2; ++i) {
            Slot slot = session.getSlots()[i] = new Slot();
            slot.id = (byte) (i + 1);
            slot.codeLength = (byte) (8 - 2 * i);
        }
        session.slotCount = 2;
        return SessionCodec.encode(session);
    }

    /** RFC 4226 truncation of HMAC-SHA1 over the 8-byte counter and the message, computed apart from the engine. */
    private static String hotp(String keyHex, long counter, byte[] message, int digits) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(CryptoHelper.hexToBytes(keyHex), "HmacSHA1"));
        mac.update(ByteBuffer.allocate(8).putLong(counter).array());
        byte[] hash = mac.doFinal(message);
        int offset = hash[19] & 15;
        int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
        return String.format("%0" + digits + "d", binary % (int) Math.pow(10, digits));
    }

    /** Activation message: the serial (tag 1) and the 16-byte key (tag 4). */
    private static KeyMaterial activationMessage() {
        InfoResult info = TokenApi.decodeInfo("010A" + CryptoHelper.toHex(SERIAL.getBytes()) + "0410" + KEY);
        assertEquals(0, info.getReturnCode());
        return info.getKeyMaterial();
    }

    private static byte[] activateWithMessage(byte[] staticVector) {
        OtpResult result = TokenApi.generateWithKeyFromText(staticVector, null, activationMessage(), "1234", null);
        assertEquals(0, result.getReturnCode());
        return result.getPayload();
    }

    @Test
    public void activationMessageIsDecodedActivatedAndRestored() {
        KeyMaterial message = activationMessage();
        assertEquals(SERIAL, message.serialNumber);
        assertEquals(KEY, message.keyValue);
        byte[] staticVector = staticVector(false);
        byte[] payload = activateWithMessage(staticVector);

        SessionResult restored = TokenApi.computeSimple(staticVector, payload);
        assertEquals(0, restored.getReturnCode());
        assertEquals(1, restored.getStatus());
        assertEquals(SERIAL, restored.getLabel());
        assertTrue(restored.isSealed());
    }

    @Test
    public void malformedMessagesAndVectorsGiveEngineCodes() {
        assertEquals(-4068, TokenApi.decodeInfo("XYZ").getReturnCode());
        assertEquals(-4069, TokenApi.decodeInfo("0105AB").getReturnCode());
        assertEquals(-4067, TokenApi.decodeInfo("").getReturnCode());
        byte[] staticVector = staticVector(false);
        byte[] truncated = new byte[staticVector.length - 1];
        System.arraycopy(staticVector, 0, truncated, 0, truncated.length);
        assertEquals(-4002, TokenApi.computeSimple(truncated, null).getReturnCode());
        assertEquals(-4031, TokenApi.computeResponseFromText(staticVector, null, "1234", 59, 1, null).getReturnCode());
    }

    @Test
    public void activationByCodeStoresTheSecretUnderThePin() {
        byte[] staticVector = staticVector(false);
        String blob = CryptoHelper.toHex(staticVector);
        OtpResult result = TokenApi.generateOtpFromText(blob, SERIAL, "12345678901234567890", null, null, "1234", null, null);
        assertEquals(0, result.getReturnCode());
        assertEquals(1, result.getStatus());

        SessionResult restored = TokenApi.computeSimple(staticVector, result.getPayload());
        assertEquals(1, restored.getStatus());
        String otp = TokenApi.computeResponseFromText(staticVector, result.getPayload(), "1234", 59, 1, null).getResponse();
        assertEquals(8, otp.length());
        assertEquals(otp, TokenApi.computeResponseFromText(staticVector, result.getPayload(), "1234", 31, 1, null).getResponse());
        assertNotEquals(otp, TokenApi.computeResponseFromText(staticVector, result.getPayload(), "1234", 61, 1, null).getResponse());
        assertEquals(-4023, TokenApi.computeResponseFromText(staticVector, result.getPayload(), "9999", 59, 1, null).getReturnCode());
    }

    @Test
    public void activationFromACombinedBlobTakesTheSerialSuffixFromIt() {
        byte[] staticVector = staticVector(false);
        String blob = CryptoHelper.toHex(staticVector) + "7654321" + "12345678901234567890";
        OtpResult result = TokenApi.generateOtpWithSuffix(blob, null, null, null, "1234", null, null);
        assertEquals(0, result.getReturnCode());
        assertEquals("ABC7654321", TokenApi.computeSimple(staticVector, result.getPayload()).getLabel());
        assertEquals(-4018, TokenApi.generateOtpWithSuffix(blob.substring(0, staticVector.length * 2 + 3), null, null,
                null, "1234", null, null).getReturnCode());
    }

    @Test
    public void activationByCodeRejectsBadInput() {
        String blob = CryptoHelper.toHex(staticVector(false));
        assertEquals(-4001, TokenApi.generateOtpFromText(null, SERIAL, "1", null, null, null, null, null).getReturnCode());
        assertEquals(-4002, TokenApi.generateOtpFromText("0008", SERIAL, "1", null, null, null, null, null).getReturnCode());
        assertEquals(-4003, TokenApi.generateOtpFromText(blob.substring(0, blob.length() - 1) + "G", SERIAL, "1", null, null, null, null, null).getReturnCode());
        assertEquals(-4010, TokenApi.generateOtpFromText(blob, "ABC", "1", null, null, null, null, null).getReturnCode());
        assertEquals(-4012, TokenApi.generateOtpFromText(blob, SERIAL, "123", null, null, null, null, null).getReturnCode());
        assertEquals(-4013, TokenApi.generateOtpFromText(blob, SERIAL, "1234567890123456789A", null, null, null, null, null).getReturnCode());
    }

    @Test
    public void checkDigitOfTheActivationCodeIsVerified() {
        String blob = CryptoHelper.toHex(staticVector(true));
        String code = "12345678901234567890";
        String digits = SERIAL.substring(3) + code;
        char check = (char) DigipassSession.computeCheckChar(digits.getBytes(), digits.length(), true);
        char wrong = check == '0' ? '1' : '0';
        assertEquals(-4023, TokenApi.generateOtpFromText(blob, SERIAL, code + wrong, null, null, "1234", null, null).getReturnCode());
        assertEquals(0, TokenApi.generateOtpFromText(blob, SERIAL, code + check, null, null, "1234", null, null).getReturnCode());
        assertEquals('3', DigipassSession.computeCheckChar("12".getBytes(), 2, true));
        assertEquals(-1, DigipassSession.computeCheckChar("1X".getBytes(), 2, true));
    }

    @Test
    public void timeBasedOtpHasTheCodeLengthOfTheSlotAndFollowsRfc4226Truncation() throws Exception {
        byte[] staticVector = staticVector(false);
        byte[] payload = activateWithMessage(staticVector);
        assertEquals(hotp(KEY, 1, new byte[0], 8),
                TokenApi.computeResponseFromText(staticVector, payload, "1234", 59, 1, null).getResponse());
        assertEquals(hotp(KEY, 1234567890L / 30, new byte[0], 6),
                TokenApi.computeResponseFromText(staticVector, payload, "1234", 1234567890L, 2, null).getResponse());
        assertEquals(-4032, TokenApi.computeResponseFromText(staticVector, payload, "1234", 59, 3, null).getReturnCode());
        assertEquals(-4023, TokenApi.computeResponseFromText(staticVector, payload, "4321", 59, 2, null).getReturnCode());
    }

    @Test
    public void challengeResponseAndSignatureCoverTheirInputs() throws Exception {
        byte[] staticVector = staticVector(false);
        byte[] payload = activateWithMessage(staticVector);
        assertEquals(hotp(KEY, 0, "4711".getBytes(), 8),
                TokenApi.computeChallengeFromText(staticVector, payload, "1234", "4711").getChallenge());
        String signature = TokenApi.computeMultiResponseFromText(staticVector, payload, new String[]{"100.00", "DE89"},
                "1234", 59, 1, "4711").getResponse();
        assertEquals(hotp(KEY, 1, "4711\u0000100.00\u0000DE89".getBytes(), 8), signature);
        assertNotEquals(signature, TokenApi.computeMultiResponseFromText(staticVector, payload,
                new String[]{"100.01", "DE89"}, "1234", 59, 1, "4711").getResponse());
        assertEquals(-4023, TokenApi.computeChallengeFromText(staticVector, payload, "0000", "4711").getReturnCode());
    }

    @Test
    public void anEncryptedMessageIsOpenedWithTheDeviceBindingWithoutThePin() throws Exception {
        byte[] staticVector = staticVector(false);
        byte[] payload = activateWithMessage(staticVector);
        byte[] clear = Arrays.copyOf("1;key;challenge".getBytes(), 16);
        byte[] key = PayloadCipher.encryptPayload(SessionCodec.decode(staticVector, payload), "device-1");
        String cipher = CryptoHelper.toHex(PayloadCipher.runCipher(true, key, clear, (byte) 2));
        KeyMaterial message = TokenApi.decodeInfo("0720" + CryptoHelper.toHex(cipher.getBytes())).getKeyMaterial();
        String opened = CryptoHelper.toHex("1;key;challenge".getBytes());
        assertEquals(opened, new String(TokenApi.deriveSession(staticVector, payload, message, "device-1").getPayload()));
        assertNotEquals(opened, new String(TokenApi.deriveSession(staticVector, payload, message, "device-2").getPayload()));
        assertEquals(-4031, TokenApi.deriveSession(staticVector, null, message, "device-1").getReturnCode());
    }

    @Test
    public void timestampIsSecondsFromNow() {
        long now = System.currentTimeMillis() / 1000L;
        long left = TokenApi.convertTimestamp(now + 100);
        assertTrue(left <= 100 && left >= 98);
    }
}
