package com.cyvevex.digipass.sdk.utils.utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The crypto primitives on a JVM, where no native library loads and the Java path serves every call. */
public class CryptoHelperTest {

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    public void digestsGivePublishedValues() {
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
                CryptoHelper.toHex(CryptoHelper.digest((byte) 3, bytes("abc")).getOutput()));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D",
                CryptoHelper.toHex(CryptoHelper.digest((byte) 2, bytes("abc")).getOutput()));
        assertEquals("900150983CD24FB0D6963F7D28E17F72",
                CryptoHelper.toHex(CryptoHelper.digest((byte) 1, bytes("abc")).getOutput()));
        assertEquals(64, CryptoHelper.digest((byte) 4, bytes("abc")).getOutput().length);
        assertEquals(-4205, CryptoHelper.digest((byte) 3, null).getCode());
        assertEquals(-4201, CryptoHelper.digest((byte) 9, bytes("abc")).getCode());
    }

    @Test
    public void hmacGivesRfc4231Values() {
        CryptoResult r = CryptoHelper.mac(CryptoEngine.ALGO_ALG_HMAC_SHA256, bytes("what do ya want for nothing?"), bytes("Jefe"));
        assertEquals(0, r.getCode());
        assertEquals("5BDCC146BF60754E6A042426089575C75A003F089D2739839DEC58B964EC3843", CryptoHelper.toHex(r.getOutput()));
        assertEquals("EFFCDF6AE5EB2FA2D27416D5F184DF9C259A7C79", CryptoHelper.toHex(
                CryptoHelper.mac(CryptoEngine.ALGO_ALG_HMAC_SHA1, bytes("what do ya want for nothing?"), bytes("Jefe")).getOutput()));
        assertEquals(-4203, CryptoHelper.mac(CryptoEngine.ALGO_ALG_HMAC_SHA256, bytes("x"), null).getCode());
        assertEquals(-4201, CryptoHelper.mac((byte) 1, bytes("x"), bytes("k")).getCode());
    }

    @Test
    public void aesStandardModeGivesFips197Value() {
        byte[] key = CryptoHelper.hexToBytes("000102030405060708090A0B0C0D0E0F");
        CryptoResult r = CryptoHelper.encrypt(CryptoEngine.ALGO_ALG_AES, CryptoEngine.MODE_STANDARD, key, null,
                CryptoHelper.hexToBytes("00112233445566778899AABBCCDDEEFF"));
        assertEquals("69C4E0D86A7B0430D8CDB78070B4C55A", CryptoHelper.toHex(r.getOutput()));
    }

    @Test
    public void everyAlgorithmAndModeRoundTrips() {
        byte[][] keys = {new byte[8], new byte[16], new byte[32]};
        byte[][] ivs = {new byte[8], new byte[8], new byte[16]};
        byte[] blocks = CryptoHelper.hexToBytes("00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF");
        byte[] odd = bytes("twenty-three bytes long");
        for (int a = 0; a < 3; a++) {
            keys[a][0] = 7;
            ivs[a][1] = 5;
            for (byte mode = 1; mode <= 4; mode++) {
                byte[] data = mode >= CryptoEngine.MODE_CBCMAC ? odd : blocks;
                byte alg = (byte) (a + 1);
                byte[] enc = CryptoHelper.encrypt(alg, mode, keys[a], ivs[a], data).getOutput();
                assertEquals(data.length, enc.length);
                assertFalse(java.util.Arrays.equals(data, enc));
                assertArrayEquals("alg " + alg + " mode " + mode, data,
                        CryptoHelper.decrypt(alg, mode, keys[a], ivs[a], enc).getOutput());
            }
        }
    }

    @Test
    public void cipherRejectsBadInput() {
        assertEquals(-4204, CryptoHelper.encrypt(CryptoEngine.ALGO_ALG_AES, CryptoEngine.MODE_CBC, new byte[15], null, new byte[16]).getCode());
        assertEquals(-4206, CryptoHelper.encrypt(CryptoEngine.ALGO_ALG_DES, CryptoEngine.MODE_CBC, new byte[8], null, new byte[12]).getCode());
        assertEquals(-4207, CryptoHelper.decrypt(CryptoEngine.ALGO_ALG_3DES, CryptoEngine.MODE_CBC, new byte[16], new byte[16], new byte[8]).getCode());
        assertEquals(-4232, CryptoHelper.encrypt(CryptoEngine.ALGO_ALG_AES, CryptoEngine.MODE_AESKEYWRAP, new byte[16], null, new byte[3]).getCode());
        assertEquals(-4202, CryptoHelper.encrypt(CryptoEngine.ALGO_ALG_AES, (byte) 7, new byte[16], null, new byte[16]).getCode());
        assertEquals(-4205, CryptoHelper.decrypt(CryptoEngine.ALGO_ALG_AES, CryptoEngine.MODE_CBC, new byte[16], null, null).getCode());
    }

    @Test
    public void pbkdf2GivesRfc7914Value() {
        CryptoResult r = CryptoHelper.deriveKey(CryptoEngine.ALGO_ALG_HMAC_SHA256, bytes("passwd"), bytes("salt"), 1, 64);
        assertEquals("55AC046E56E3089FEC1691C22544B605F94185216DDE0465E68B9D57C20DACBC"
                + "49CA9CCCF179B645991664B39D77EF317C71B845B1E30BD509112041D3A19783", CryptoHelper.toHex(r.getOutput()));
        assertEquals(-4201, CryptoHelper.deriveKey(CryptoEngine.ALGO_ALG_HMAC_SHA1, bytes("p"), bytes("s"), 1, 16).getCode());
        assertEquals(-4211, CryptoHelper.deriveKey(CryptoEngine.ALGO_ALG_HMAC_SHA256, bytes("p"), null, 1, 16).getCode());
        assertEquals(-4212, CryptoHelper.deriveKey(CryptoEngine.ALGO_ALG_HMAC_SHA256, bytes("p"), bytes("s"), 0, 16).getCode());
    }

    @Test
    public void randomBytesHaveTheAskedLength() {
        byte[] first = CryptoHelper.generateRandom(24).getOutput();
        assertEquals(24, first.length);
        assertNotEquals(CryptoHelper.toHex(first), CryptoHelper.toHex(CryptoHelper.generateRandom(24).getOutput()));
        assertEquals(-4209, CryptoHelper.generateRandom(0).getCode());
    }

    @Test
    public void hexAndValidationRules() {
        assertEquals("0AFF", CryptoHelper.toHex(new byte[]{0x0A, (byte) 0xFF}));
        assertArrayEquals(new byte[]{(byte) 0xA1}, CryptoHelper.hexToBytes("a1F"));
        assertNull(CryptoHelper.hexToBytes(null));
        assertTrue(CryptoHelper.isHexString("09afAF"));
        assertFalse(CryptoHelper.isHexString("0g"));
        assertTrue(CryptoHelper.isDigits("0123"));
        assertFalse(CryptoHelper.isDigits("12a"));
        assertTrue(CryptoHelper.isAlphanumeric("aZ9"));
        assertFalse(CryptoHelper.isAlphanumeric("a-b"));
        assertTrue(CryptoHelper.isConstantDelta(bytes("1357")));
        assertFalse(CryptoHelper.isConstantDelta(bytes("890")));
        assertTrue(CryptoHelper.isConstantDelta(bytes("9000")));
        assertFalse(CryptoHelper.isAllZero(new byte[]{0, 1}));
        byte[] secret = {1, 2};
        CryptoHelper.wipe(secret);
        assertArrayEquals(new byte[2], secret);
    }
}
