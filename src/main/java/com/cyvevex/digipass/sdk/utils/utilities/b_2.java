package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * The short name under which callers reach {@link CryptoHelper} (one class, two names): each method
 * only forwards to the CryptoHelper member named beside it.
 */
public final class b_2 {

    public static CryptoResult a(int aLength) { return CryptoHelper.generateRandom(aLength); }

    public static byte[] a(String aString) { return CryptoHelper.hexToBytes(aString); }

    public static CryptoResult a(byte aAlgorithm, byte[] aData) { return CryptoHelper.digest(aAlgorithm, aData); }

    public static CryptoResult a(byte aAlgorithm, byte[] aData, byte[] aKey) { return CryptoHelper.mac(aAlgorithm, aData, aKey); }

    public static CryptoResult a(byte aAlgorithm, byte[] aPassword, byte[] aSalt, int aIterations, int aKeyLength) {
        return CryptoHelper.deriveKey(aAlgorithm, aPassword, aSalt, aIterations, aKeyLength);
    }

    public static CryptoResult a(byte[] aSalt, byte[] aChallenge) { return CryptoHelper.deriveSecret(aSalt, aChallenge); }

    public static String b(byte[] aBytes) { return CryptoHelper.toHex(aBytes); }

    public static boolean b(String aStr) { return CryptoHelper.isAlphanumeric(aStr); }

    public static CryptoResult b(byte[] aSalt, byte[] aChallenge) { return CryptoHelper.derive(aSalt, aChallenge); }

    public static CryptoResult b(byte aAlgorithm, byte aMode, byte[] aKey, byte[] aIV, byte[] aData) {
        return CryptoHelper.decrypt(aAlgorithm, aMode, aKey, aIV, aData);
    }

    public static boolean c(String aStr) { return CryptoHelper.isDigits(aStr); }

    public static CryptoResult c(byte aAlgorithm, byte aMode, byte[] aKey, byte[] aIV, byte[] aData) {
        return CryptoHelper.encrypt(aAlgorithm, aMode, aKey, aIV, aData);
    }

    public static boolean d(String aStr) { return CryptoHelper.isHexString(aStr); }

    public static boolean e(String aString) { return CryptoHelper.isEmpty(aString); }

    public static void f(byte[] aBuffer) { CryptoHelper.wipe(aBuffer); }

    public static String g(String aInHex) { return CryptoHelper.decryptToString(aInHex); }
}
