package com.cyvevex.digipass.sdk.utils.utilities;

import java.io.UnsupportedEncodingException;

import com.cyvevex.digipass.sdk.utils.utilities.encoding.PasswordEncoding;
import com.cyvevex.digipass.sdk.utils.utilities.model.InfoData;
import com.cyvevex.digipass.sdk.utils.utilities.parsing.InfoParseResult;
import com.cyvevex.digipass.sdk.utils.utilities.parser.EncodingParser;
import com.cyvevex.digipass.sdk.utils.utilities.salt.SaltDerivation;
import com.cyvevex.digipass.sdk.utils.utilities.salt.algorithm.SaltAlgorithm;

import app.main.StringLookup;

/**
 * <p>
 *     Class of utility methods available for crypto operations.
 * </p>
 * <p>
 *     This class provides access to the primitive crypto operations provided
 *     by the crypto engine, as well as some validation and conversions.
 * </p>
 * <p>
 *     This class calls the corresponding crypto engine functions and the various
 *     methods return a CryptoResult object which contains the return code and the
 *     output of the call (if applicable).
 * </p>
 * @see CryptoEngine
 */
public final class CryptoHelper implements Crypto {

    /**
     * Parts of the key and IV used to decrypt strings.
     */

    static final private byte [] keyPart1 = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    static final private byte [] keyPart2 = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    static final private byte [] keyPart3 = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    static final private byte [] keyPart4 = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    static final private byte [] ivPart1  = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    static final private byte [] ivPart2  = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};


    /**
     * Converts a Hex string into a byte array.
     * @param aHex String to convert to a byte array.
     * @param aOut Byte array to which we want to append.
     * @param aOffset Offset in the byte array where we want to append.
     * @return Number of converted bytes.
     */
    public static int parseHex (String aHex, byte [] aOut, int aOffset)
    {
        // An odd trailing character is ignored, so "A1F" writes one byte 0xA1 and returns 1. The
        // characters are not validated, and aOut needs room for length/2 bytes from aOffset.
        int lLenChars = aHex.length ();
        int i;
        for (i = 0 ; i < (lLenChars / 2) ; ++i)
        {
            int j = i * 2;
            aOut[i + aOffset] = (byte) ((hexDigitValue (aHex.charAt (j)) << 4) + hexDigitValue(aHex.charAt(j + 1)));
        }
        return i;
    }

    /**
     * Checks if the given string contains only alphanumeric values.
     * @param aStr The string to check.
     * @return True if the string contains only alphanumeric values.
     */
    public static boolean isAlphanumeric (String aStr) {
        // A null string also passes here, because isEmpty covers null. Only ASCII letters and
        // digits are accepted.
        if (isEmpty (aStr)) {
            // Let's say empty strings are valid!
            return true;
        }

        for (int i = 0 ; i < aStr.length() ; ++i)
        {
            char c = aStr.charAt (i);
            if (!(c >= '0' && c <= '9')
                && !(c >= 'A' && c <= 'Z')
                && !(c >= 'a' && c <= 'z'))
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if the given string represents a series of digits.
     * @param aStr String to check.
     * @return True if the String represents a series of digits.
     */
    public static boolean isDigits (String aStr)
    {
        byte []lBuffer = null;
        if (aStr != null)
        {
            // getBytes uses the platform default charset. The copy is wiped after the check. A
            // null string reaches isDigitBytes as null and is reported as digits.
            lBuffer = aStr.getBytes();
        }

        boolean lReturn = isDigitBytes (lBuffer);

        wipe (lBuffer);

        return lReturn;
    }

    public static boolean isDecimalString (String aStr) { return isDigits (aStr); }

    /**
     * Checks if the given string represents a series of hex values.
     * @param aStr String to check.
     * @return True if the String represents a series of hex values.
     */
    public static boolean isHexString(String aStr)
    {
        // Null and empty strings count as hex.
        if(isEmpty(aStr))
            return true;

        for(int i = 0; i < aStr.length(); i++)
        {
            char c = aStr.charAt(i);
            if((c < '0' || c > '9') && (c < 'A' || c > 'F') && (c < 'a' || c > 'f'))
                return false;
        }

        return true;
    }

    /**
     * Checks if all bytes in an array are zeros
     * @param aArray  byte array to check
     * @return  true if all bytes are zero, false otherwise
     */
    public static boolean isAllZero (byte [] aArray)
    {
        boolean lAllZeros = true;

        // Null and empty arrays count as all zero.
        if (aArray != null && aArray.length != 0)
        {
            for (int i = 0 ; i < aArray.length ; ++i)
            {
                if (aArray[i] != 0)
                {
                    lAllZeros = false;
                    break;
                }
            }
        }
        return lAllZeros;
    }

    /**
     * Wipes an array of bytes (sets it all to zero).
     * @param aBuffer The byte buffer to destroy.
     */
    public static void wipe (byte [] aBuffer)
    {
        if (aBuffer != null)
        {
            for (int i = 0 ; i < aBuffer.length ; ++i)
                aBuffer[i] = 0;
        }
    }

    /**
     * Decrypts the given string.
     * @param aInHex The String to decrypt.
     * @return The decrypted String.
     *
     */
    public static String decryptToString (String aInHex)
    {
        // A 32-byte key is built from four 8-byte parts and a 16-byte IV from two parts. The
        // offsets must match the part lengths.
        byte [] lKey = new byte[32];
        System.arraycopy (CryptoHelper.keyPart1, 0, lKey, 0, CryptoHelper.keyPart1.length);
        System.arraycopy (CryptoHelper.keyPart2, 0, lKey, 8, CryptoHelper.keyPart2.length);
        System.arraycopy (CryptoHelper.keyPart3, 0, lKey, 16, CryptoHelper.keyPart3.length);
        System.arraycopy (CryptoHelper.keyPart4, 0, lKey, 24, CryptoHelper.keyPart4.length);

        byte [] lIV = new byte[16];
        System.arraycopy (CryptoHelper.ivPart1, 0, lIV, 0, CryptoHelper.ivPart1.length);
        System.arraycopy (CryptoHelper.ivPart2, 0, lIV, 8, CryptoHelper.ivPart2.length);

        byte [] lBytes = CryptoHelper.hexToBytes(aInHex);
        CryptoResult lResult = CryptoHelper.decrypt(CryptoEngine.ALGO_ALG_AES, CryptoEngine.MODE_AESKEYWRAP, lKey, lIV, lBytes);

        // Null is returned when decryption fails, including when aInHex is null, because
        // hexToBytes then yields null and validate rejects it. Null is also returned if the
        // charset is not supported.
        if (lResult.getCode () == 0)
        {
            String lResultString = null;

            try
            {
                lResultString = new String (lResult.getOutput (), StringLookup.getString(4894));
            }
            catch (UnsupportedEncodingException e)
            {
            }

            return lResultString;
        }
        else
        {
            return null;
        }
    }

    public static String decodeString (String aInHex) { return decryptToString (aInHex); }

    /**
     * Converts a String to the corresponding PasswordEncoding
     * @param aString Password encoding in String format.
     * @return aString converted to PasswordEncoding.
     */
    public static PasswordEncoding parseEncoding (String aString)
    {
        return EncodingParser.parse(aString);
    }

    /**
     * Converts a byte array to the corresponding hex String
     * @param aBytes  The bytes to convert to a hex string.
     * @return   the hex String
     */
    public static String toHex (byte [] aBytes)
    {
        if (aBytes == null)
            return null;

        StringBuffer lResultBuffer = new StringBuffer();
        for (int i = 0 ; i < aBytes.length ; ++i)
        {
            // The mask keeps negative bytes from sign-extending, and single digits are
            // zero-padded. {0x0A, (byte) 0xFF} gives "0AFF"; the output is always uppercase.
            String lHex = Integer.toHexString (aBytes[i] & 0xff);
            if (lHex.length() == 1)
                lResultBuffer.append ('0');

            lResultBuffer.append (lHex);
        }

        return lResultBuffer.toString().toUpperCase();
    }

    public static String bytesToHex (byte [] aBytes) { return toHex (aBytes); }

    /**
     * Checks if all bytes in an array are between '0' and '9'
     * @param aArray byte array to check.
     * @return  True if all bytes in an array are between '0' and '9'.
     */
    public static boolean isDigitBytes (byte []aArray)
    {
        // Null, empty and all-0x00 arrays pass. Value 0 is not the character '0', yet such arrays
        // still count as digits.
        if (isAllZero(aArray) == true)
        {
            return true;
        }

        for (int i = 0 ; i < aArray.length ; ++i)
        {
            char c = (char) aArray[i];
            if (c < '0' || c > '9')
            {
                return false;
            }
        }

        return true;
    }

    /**
     *  Checks if the list of digits in aArray belong an arithmetic progression modulo 10.
     *
     * @param aArray  The byte array to validate
     * @return true if the difference between consecutive digits is constant, false otherwise.
     */
    public static boolean isConstantDelta (byte [] aArray)
    {
        int [] lDeltas;

        // Null, empty and all-0x00 arrays pass here.
        if (isAllZero(aArray) == true)
        {
            return true;
        }

        // Handle wraparound case (0 - 9).
        if ((aArray[0] == '0') ^ (aArray[aArray.length - 1] == '0'))
        {
            if (countZeroBytes (aArray) == aArray.length - 1)
            {
                return true;
            }
        }

        // Compute difference between each digit.
        lDeltas = new int [aArray.length - 1];

        for (int i = 0; i < lDeltas.length; i++)
        {
            // The deltas are plain byte differences, not reduced modulo 10. "123" gives -1,-1 and
            // passes, while "890" gives -1,9 and fails. A single digit has no deltas and passes.
            lDeltas[i] = aArray[i] - aArray[i + 1];
        }

        // The difference must be constant.
        for (int i = 0; i < lDeltas.length - 1; i++)
        {
            if (lDeltas[i] != lDeltas[i + 1])
            {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks if a String is empty (length = 0)
     * @param aString String to check.
     * @return True if aString is empty, false otherwise.
     */
    public static  boolean isEmpty (String aString)
    {
        return aString == null || aString.length () == 0;
    }

    public static boolean isEmpty (byte [] aArray) { return aArray == null || aArray.length == 0; }

    /**
     * Converts a hex string to a byte array.
     * @param aString The String containing the Hex representation to convert.
     * @return A byte array containing the converted String.
     */
    public static byte [] hexToBytes (String aString)
    {
        if (aString == null)
            return null;

        // An odd final character is dropped, as in parseHex. The input is not checked for hex
        // characters.
        byte[] lBytes = new byte [aString.length() / 2];
        parseHex (aString, lBytes, 0);

        return lBytes;
    }


    /**
     * Encrypts the data.
     *
     * @param aAlgorithm The algorithm to use (DES, 3DES, AES).
     * @param aMode The mode of operation to use.
     * @param aKey The key to use.
     * @param aIV The IV to use.
     * @param aData The data to encrypt.
     * @return The result of the encrypt operation.
     */
    static public CryptoResult encrypt (byte aAlgorithm, byte aMode, byte [] aKey, byte [] aIV, byte [] aData) {
        byte[] result = null;
        // Validation runs before the engine is called. Every failure comes back as a code in the
        // result and is never thrown.
        int errorCode = validate (aAlgorithm, aMode, aKey, aIV, aData);
        if (errorCode != 0) {
            return new CryptoResult(errorCode);
        }

        try {
            result = cipher (true, aAlgorithm, aMode, aKey, aIV, aData);
            return new CryptoResult(errorCode, result);
        }
        catch (CryptoException e) {
            return new CryptoResult(e.getCode());
        }
    }

    /**
     * Generates a digest from the data.
     *
     * @param aAlgorithm The algorithm to use (MD5, SHA1, SHA256, WHIRLPOOL).
     * @param aData The data to digest.
     * @return The result of the digest operation.
     */
    static public CryptoResult digest (byte aAlgorithm, byte [] aData) {
        return CryptoEngine.digest(aAlgorithm, aData);
    }

    /**
     * Generates a mac from the data.
     *
     * @param aAlgorithm The algorithm to use (SHA1, SHA256).
     * @param aData The data to digest.
     * @param aKey The HMAC key.
     * @return The result of the mac operation.
     */
    static public CryptoResult mac (byte aAlgorithm, byte[] aData, byte[] aKey) {
        return CryptoEngine.mac(aAlgorithm, aData, aKey);
    }

    /**
     * PBKDF2 key derivation.
     *
     * @param aAlgorithm
     * @param aPassword (secret)
     * @param aSalt
     * @param aIterations
     * @param aKeyLength
     * @return  CryptoResult containing the derived key.
     */
    static public CryptoResult deriveKey (byte aAlgorithm, byte [] aPassword, byte [] aSalt, int aIterations,
                                          int aKeyLength)
    {
        // So far we only support HMAC-SHA256.
        if(aAlgorithm != CryptoEngine.ALGO_ALG_HMAC_SHA256)
            return new CryptoResult(-4201);

        // The inputs are checked in this order, and the first failure decides the code.
        if(aPassword == null)
            return new CryptoResult(-4210);
        if(aSalt == null)
            return new CryptoResult(-4211);
        if(aIterations <= 0)
            return new CryptoResult(-4212);
        if(aKeyLength == 0)
            return new CryptoResult(-4209);

        KeyDeriver lDeriver = new KeyDeriver();
        byte []lDerivedKey = lDeriver.derive(aPassword, aSalt, aIterations, aKeyLength);

        return new CryptoResult(0, lDerivedKey);
    }

    /**
     * Decrypts the data.
     *
     * @param aAlgorithm The algorithm to use (DES, 3DES, AES).
     * @param aMode The mode of operation to use.
     * @param aKey The key to use.
     * @param aIV The IV to use.
     * @param aData The data to decrypt.
     * @return The result of the decrypt operation.
     */
    static public CryptoResult decrypt (byte aAlgorithm, byte aMode, byte [] aKey, byte [] aIV, byte [] aData) {
        byte [] result = null;
        int errorCode = validate (aAlgorithm, aMode, aKey, aIV, aData);
        if (errorCode != 0) {
            return new CryptoResult(errorCode);
        }

        try {
            result = cipher (false, aAlgorithm, aMode, aKey, aIV, aData);
            return new CryptoResult(errorCode, result);
        }
        catch (CryptoException e) {
            return new CryptoResult(e.getCode());
        }
    }

    /**
     * <p>
     *     Sanity check the value.
     * </p>
     *
     * @return error code or 0.
     */
    static private int validate (byte aAlgorithm, byte aMode, byte [] aKey, byte [] aIV, byte [] aData) {


        // The null checks come first so that the length reads below cannot throw.
        if (aKey == null) {
            return -4203;
        }

        if (aData == null) {
            return -4205;
        }

        if ((aAlgorithm != CryptoEngine.ALGO_ALG_DES) && (aAlgorithm != CryptoEngine.ALGO_ALG_3DES)
                && (aAlgorithm != CryptoEngine.ALGO_ALG_AES)) {
            return -4201;
        }

        if (aMode != CryptoEngine.MODE_STANDARD
            && aMode != CryptoEngine.MODE_CBC
            && aMode != CryptoEngine.MODE_CBCMAC
            && aMode != CryptoEngine.MODE_AESKEYWRAP) {
            return -4202;
        }

        switch (aAlgorithm) {

            case CryptoEngine.ALGO_ALG_DES:
                if (aKey.length != CryptoEngine.DES_KEY_SIZE) {
                    return -4204;
                }
                // The block-multiple rule is skipped for key wrap and CBC-MAC. For all other modes
                // the data must be whole 8-byte blocks.
                if ((aMode != CryptoEngine.MODE_AESKEYWRAP)
                        && (aMode != CryptoEngine.MODE_CBCMAC)
                        && ((aData.length % CryptoEngine.DES_BLOCK_SIZE) != 0)) {
                    return -4206;
                }
                // The IV length is checked only when an IV is given. A null IV is accepted here
                // for every mode.
                if ((aMode == CryptoEngine.MODE_CBC
                        || aMode == CryptoEngine.MODE_CBCMAC
                        || aMode == CryptoEngine.MODE_AESKEYWRAP)
                        && aIV != null
                        && aIV.length != CryptoEngine.DES_BLOCK_SIZE) {
                    return -4207;
                }
                break;

            case CryptoEngine.ALGO_ALG_3DES:
                if ((aKey.length != CryptoEngine.TDES_KEY_SIZE_16) && (aKey.length != CryptoEngine.TDES_KEY_SIZE_24)) {
                    return -4204;
                }
                if ((aMode != CryptoEngine.MODE_AESKEYWRAP)
                        && (aMode != CryptoEngine.MODE_CBCMAC)
                        && ((aData.length % CryptoEngine.TDES_BLOCK_SIZE) != 0)) {
                    return -4206;
                }
                if ((aMode == CryptoEngine.MODE_CBC
                        || aMode == CryptoEngine.MODE_CBCMAC
                        || aMode == CryptoEngine.MODE_AESKEYWRAP)
                        && aIV != null
                        && aIV.length != CryptoEngine.TDES_BLOCK_SIZE) {
                    return -4207;
                }
                break;


            case CryptoEngine.ALGO_ALG_AES:
                // AES accepts 16, 24 or 32-byte keys. In standard and CBC modes the data must be
                // whole 16-byte blocks.
                if ((aKey.length != CryptoEngine.AES_KEY_SIZE_16)
                        && (aKey.length != CryptoEngine.AES_KEY_SIZE_24)
                        && (aKey.length != CryptoEngine.AES_KEY_SIZE_32)) {
                    return -4204;
                }
                if ((aMode != CryptoEngine.MODE_AESKEYWRAP)
                        && (aMode != CryptoEngine.MODE_CBCMAC)
                        && (aData.length % CryptoEngine.AES_BLOCK_SIZE) != 0) {
                    return -4206;
                }
                if ((aMode == CryptoEngine.MODE_CBC
                        || aMode == CryptoEngine.MODE_CBCMAC
                        || aMode == CryptoEngine.MODE_AESKEYWRAP)
                        && aIV != null
                        && aIV.length != CryptoEngine.AES_BLOCK_SIZE) {
                    return -4207;
                }
                break;
        }

        // Key wrap is the only mode that rejects a null IV. This check runs after the
        // algorithm-specific checks, so a wrong key or IV length is reported first.
        if (aMode == CryptoEngine.MODE_AESKEYWRAP && aIV == null) {
            return -4232;
        }

        return 0;
    }

    /**
     * <p>
     *     Calls the <code>cipher</code> function to encrypt/decrypt.
     * </p>
     * @param aIsEncrypt true if the operation is encrypt, false for decrypt.
     */
    static private byte [] cipher (boolean aIsEncrypt,
                                       byte aAlgorithm, byte aMode, byte [] aKey, byte [] aIV, byte [] aData)
            throws CryptoException {
        return CryptoEngine.cipher(aIsEncrypt, aAlgorithm, aMode, aKey, aIV, aData);
    }


    /**
     * Lowercase must be tested first because 'a' > 'A' > '0'. Then 'f' and 'F' give 15 and '7'
     * gives 7. Characters outside the hex digits are not rejected; they map to out-of-range
     * values.
     */
    private static byte hexDigitValue (char c)
    {
        if(c >= 'a')
            return (byte) (c - 'a' + 10);
        else if(c >= 'A')
            return (byte) (c - 'A' + 10);
        else
            return (byte) (c - '0');
    }

    public static CryptoResult deriveFromTables(SaltAlgorithm aSaltAlgorithm,
                                                byte[][][][] aSaltGenerationTableKey, byte[][][][] aSaltGenerationTableIV, byte[][][][][] aSaltSubstitutionTable1, byte[][][][][] aSaltSubstitutionTable2, byte[][][][][][] aSaltEXORTable, byte[][][][][] aSaltSwapTable, byte[][][][][][] aSaltMultiplicationTable, byte[][][][] aSaltMultiplicationModulusTable, byte[][][][][] aSaltModulusTable, SaltAlgorithm aSaltModulusAlgorithm,
                                                byte[][][][] aSaltEntryTable, byte[] aSalt) {
        return SaltDerivation.deriveFromTables(
                aSaltAlgorithm,
                aSaltGenerationTableKey, aSaltGenerationTableIV,
                aSaltSubstitutionTable1, aSaltSubstitutionTable2, aSaltEXORTable, aSaltSwapTable, aSaltMultiplicationTable, aSaltMultiplicationModulusTable, aSaltModulusTable, aSaltModulusAlgorithm,
                aSaltEntryTable,
                aSalt);
    }

    public static CryptoResult deriveSecret (byte[] aSalt, byte[] aChallenge) {
        return SaltDerivation.deriveSecret(aSalt, aChallenge);
    }

    public static CryptoResult derive (byte[] aSalt, byte[] aChallenge) {
        return SaltDerivation.derive(aSalt, aChallenge);
    }

    /**
     * Written from its callers: the original is absent, and so is the message format; this is the program's own.
     * An info message is hex: fields of a 1-byte tag, a 1-byte length and that many value bytes. Tags: 1 label
     * (the serial number, text), 2 issuer (the token label, text), 3 expiresAt, 4 keyValue (the 16-byte key, kept
     * as hex), 5 format (the message type), 6 algorithm (the status), 7 keyId (the message data, text),
     * 8 createdAt, 9 keyLength, 10 encrypted (non-zero: the data is encrypted); numbers are big-endian.
     * Codes: -4213 empty, -4214 not hex of whole bytes, -4215 a field that runs past the end or an unknown tag.
     */
    public static InfoParseResult parseInfoString (String aInfo) {
        if (isEmpty(aInfo))
            return new InfoParseResult(-4213, null, null);
        if (!isHexString(aInfo) || aInfo.length() % 2 != 0)
            return new InfoParseResult(-4214, null, null);
        try {
            byte[] lBytes = hexToBytes(aInfo);
            InfoData lInfo = new InfoData();
            int i = 0;
            while (i < lBytes.length) {
                if (i + 2 > lBytes.length || i + 2 + (lBytes[i + 1] & 255) > lBytes.length)
                    return new InfoParseResult(-4215, null, null);
                int lTag = lBytes[i];
                byte[] lValue = new byte[lBytes[i + 1] & 255];
                System.arraycopy(lBytes, i + 2, lValue, 0, lValue.length);
                i += 2 + lValue.length;
                long lNumber = 0;
                for (byte b : lValue)
                    lNumber = (lNumber << 8) | (b & 255);
                switch (lTag) {
                    case 1: lInfo.label = new String(lValue, java.nio.charset.StandardCharsets.UTF_8); break;
                    case 2: lInfo.issuer = new String(lValue, java.nio.charset.StandardCharsets.UTF_8); break;
                    case 3: lInfo.expiresAt = lNumber; break;
                    case 4: lInfo.keyValue = toHex(lValue); break;
                    case 5: lInfo.format = (byte) lNumber; break;
                    case 6: lInfo.algorithm = (byte) lNumber; break;
                    case 7: lInfo.keyId = new String(lValue, java.nio.charset.StandardCharsets.UTF_8); break;
                    case 8: lInfo.createdAt = lNumber; break;
                    case 9: lInfo.keyLength = (int) lNumber; break;
                    case 10: lInfo.encrypted = lNumber != 0; break;
                    default: return new InfoParseResult(-4215, null, null);
                }
            }
            return new InfoParseResult(0, lInfo, null);
        }
        catch (Exception e) {
            return new InfoParseResult(-4216, null, e);
        }
    }

    public static CryptoResult generateRandom(int aLength) {
        return CryptoEngine.randomBytes(aLength);
    }

    /**
     * This counts the character '0' (0x30), not zero bytes, unlike isAllZero.
     */
    private static int countZeroBytes (byte [] aArray)
    {
        int n = 0;
        for (int i = 0 ; i < aArray.length ; ++i)
            if (aArray[i] == '0')
                n++;

        return n;
    }
}
