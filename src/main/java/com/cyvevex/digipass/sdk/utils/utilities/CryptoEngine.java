package com.cyvevex.digipass.sdk.utils.utilities;

import android.os.Build;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.params.ParametersWithIV;

import java.security.SecureRandom;

import app.main.StringLookup;

/**
 * <p>
 *     Class that gives access to the OpenSSL functions.
 * </p>
 * <p>
 *     This class calls the corresponding OpenSSL functions and the various
 *     methods return a CryptoResult object which contains the return code and the
 *     output of the call (if applicable).
 * </p>
 * <p>
 *     This class can be used but most of the time, the calls should be made through
 *     the {@link CryptoHelper} class which will call the corresponding methods in
 *     this class.
 * </p>
 * @see CryptoHelper
 * @see CryptoResult
 */
public final class CryptoEngine implements Crypto {

    /**
     * Constants for OpenSSL digests.
     */
    static private final byte ALG_MD5        = 0x01;
    static private final byte ALG_SHA1       = 0x02;
    static private final byte ALG_SHA256     = 0x03;
    static private final byte ALG_WHIRLPOOL  = 0x04;

    /**
     * Constants for OpenSSL algorithms.
     */
    static public final byte ALGO_ALG_DES    = 0x01;
    static public final byte ALGO_ALG_3DES   = 0x02;
    static public final byte ALGO_ALG_AES    = 0x03;

    /**
     * Constants for OpenSSL modes of operation.
     */
    static public final byte MODE_STANDARD      = 0x01;
    static public final byte MODE_CBC           = 0x02;
    static public final byte MODE_CBCMAC        = 0x03;
    static public final byte MODE_AESKEYWRAP    = 0x04;
    /**
     * Constants for OpenSSL MAC algorithms.
     */
    static public final byte ALGO_ALG_HMAC_SHA1     = 0x02;
    static public final byte ALGO_ALG_HMAC_SHA256   = 0x03;

    /**
     * DES block size.
     */
    public static final int  DES_BLOCK_SIZE = 8;
    /**
     * 3DES block size.
     */
    public static final int  TDES_BLOCK_SIZE = 8;
    /**
     * DES key size.
     */
    public static final int  DES_KEY_SIZE = 8;
    /**
     * TripleDES key size of 16 bytes.
     */
    public static final int  TDES_KEY_SIZE_16 = 16;
    /**
     * TripleDES key size of 24 bytes.
     */
    public static final int  TDES_KEY_SIZE_24 = 24;

    /**
     * AES block size
     */
    public static final int  AES_BLOCK_SIZE = 16;
    /**
     * AES key size with 128-bit key.
     */
    public static final int  AES_KEY_SIZE_16 = 16;
    /**
     * AES key size with 192-bit key.
     */
    public static final int  AES_KEY_SIZE_24 = 24;
    /**
     * AES key size with 256-bit key.
     */
    public static final int  AES_KEY_SIZE_32 = 32;


    static {
        // StringLookup must be initialized before loadNativeLibrary, because the library name is
        // read from it.
        StringLookup.initialize(CryptoEngine.class, 56);
        loadNativeLibrary();

    }

    /**
     * This field is declared after the static block and has no initializer, so the true set during
     * loading is kept. Adding "= false" here would reset it after the block runs.
     */
    private static boolean s_isNativeLoaded;

    /**
     * Loads the native library.
     */
    private static void loadNativeLibrary() {
        try {
            if (!s_isNativeLoaded) {
                System.loadLibrary(StringLookup.getString(4865));
                s_isNativeLoaded = true;
            }
        }
        catch( UnsatisfiedLinkError err ) {
            // There was a problem loading the library.
        }
    }

    /**
     * Checks the build properties against a set of known values.
     * When they match, the Java implementations are used instead of the native ones.
     *
     * @return True if any of the build properties matches, false if none does.
     */
    private static boolean matchesBuildMarkers()  {
        // This is evaluated on every call and not cached. A match selects the Java implementations
        // in digest, mac, cipher and randomBytes.
        if (!s_isNativeLoaded) return true; // no native library: the Java implementations serve every call
        boolean s_flag = false;
        String modelMarker = StringLookup.getString(4866);
        String buildPrefix = StringLookup.getString(4867);

        try
        {
            s_flag = Build.FINGERPRINT.startsWith (buildPrefix)
                    || Build.FINGERPRINT.startsWith(StringLookup.getString(4868))
                    || Build.FINGERPRINT.equals(StringLookup.getString(4869))
                    || Build.MODEL.contains (modelMarker)
                    || Build.MODEL.contains (StringLookup.getString(4870))
                    || Build.MODEL.contains (StringLookup.getString(4871))
                    || Build.MANUFACTURER.contains (StringLookup.getString(4872))
                    || (Build.BRAND.startsWith(buildPrefix) && Build.DEVICE.startsWith(buildPrefix))
                    || modelMarker.equals(Build.PRODUCT);
        }
        catch (NullPointerException e_1)
        {	// If a build property is missing, treat it as a match.
            // If a build property is null, the Java path is taken.
            s_flag = true;
        }
        return s_flag;
    }

    private static CryptoResult toResult(OpenSSLJNIReturnObject output) {
        // A null object and a nonzero native result both map to -4299 with no output.
        if (output != null && output.getResult() == 0) {
            return new CryptoResult(0, output.getOutput());
        } else {
            return new CryptoResult(-4299, null);
        }
    }

    /**
     * Generates a digest (hash) on data.
     *
     * @param aAlgorithm
     * @param aData
     * @return The result of the computation.
     */
    public static CryptoResult digest(byte aAlgorithm, byte[] aData) {
        if (aData == null) {
            return new CryptoResult(-4205);
        } else if (aAlgorithm != ALG_MD5 && aAlgorithm != ALG_SHA1 && aAlgorithm != ALG_SHA256 && aAlgorithm != ALG_WHIRLPOOL) {
            return new CryptoResult(-4201);
        } else {
            // MD5 and WHIRLPOOL always use Java. SHA1 and SHA256 use native code unless the build
            // markers match.
            Digest m = null;
            switch (aAlgorithm) {
                case ALG_MD5:
                    m = new org.bouncycastle.crypto.digests.MD5Digest();
                    break;
                case ALG_SHA1:
                    if (matchesBuildMarkers()) {
                        m = new org.bouncycastle.crypto.digests.SHA1Digest();
                    } else {
                        return toResult(OpenSSLJNIWrapper.openSSLSha1Calculate(aData, aData.length));
                    }
                    break;
                case ALG_SHA256:
                    if (matchesBuildMarkers()) {
                        m = new org.bouncycastle.crypto.digests.SHA256Digest();
                    } else {
                        return toResult(OpenSSLJNIWrapper.openSSLSha256Calculate(aData, aData.length));
                    }
                    break;
                case ALG_WHIRLPOOL:
                    m = new org.bouncycastle.crypto.digests.WhirlpoolDigest();
                    break;
                default:
                    break;
            }

            // The check above guarantees m was set, because every accepted algorithm has a case
            // that assigns it or returns.
            byte[] result = new byte[m.getDigestSize()];
            m.update(aData, 0, aData.length);
            m.doFinal(result, 0);
            return new CryptoResult(0, result);
        }
    }


    /**
     * Generates a MAC on data.
     *
     * @param aAlgorithm
     * @param aData
     * @param aKey
     * @return The result of the computation.
     */
    static public CryptoResult mac(byte aAlgorithm, byte[] aData , byte[] aKey)
    {
        if (aData == null)
        {
            return new CryptoResult( -4205 );
        }

        if (aKey == null)
        {
            return new CryptoResult( -4203 );
        }

        if (aAlgorithm != ALGO_ALG_HMAC_SHA256 && aAlgorithm != ALGO_ALG_HMAC_SHA1)
        {
            return new CryptoResult(-4201);
        }

        // The native path returns before any Java objects are built. It is checked after
        // validation, so both paths report the same argument errors.
        if (!matchesBuildMarkers()) {
            return toResult(aAlgorithm == ALGO_ALG_HMAC_SHA1 ?
                    OpenSSLJNIWrapper.openSSLSHA1Hmac(aKey, aKey.length, aData, aData.length) :
                    OpenSSLJNIWrapper.openSSLSHA256Hmac(aKey, aKey.length, aData, aData.length));
        }

        Digest d;
        switch (aAlgorithm) {
            case ALGO_ALG_HMAC_SHA1:
            {
                d = new org.bouncycastle.crypto.digests.SHA1Digest();
                break;
            }
            case ALGO_ALG_HMAC_SHA256:
            {
                d = new org.bouncycastle.crypto.digests.SHA256Digest();
                break;
            }
            default:
            {
                // This is not reachable after the algorithm check above.
                return new CryptoResult(-4201);
            }
        }

        org.bouncycastle.crypto.macs.HMac hmac = new org.bouncycastle.crypto.macs.HMac(d);
        hmac.init(new org.bouncycastle.crypto.params.KeyParameter(aKey));

        byte[] macOut = new byte[d.getDigestSize()];

        hmac.update(aData, 0, aData.length);
        hmac.doFinal(macOut, 0);

        return new CryptoResult (0, macOut);
    }

    /**
     * <p>
     *     Encrypts or decrypts data, natively for 3DES and AES when possible.
     * </p>
     * <p>
     *     The result of the call is put in an array of byte to be returned.
     * </p>
     * @param aIsEncrypt true if the operation is encrypt, false for decrypt
     * @param aAlgorithm
     * @param aMode
     * @param aKey
     * @param aIV
     * @param aData
     */
    
    static public byte [] cipher (boolean aIsEncrypt, byte aAlgorithm, byte aMode, byte [] aKey, byte [] aIV,
                                    byte [] aData) throws CryptoException {
        // Only 3DES and AES use native code; DES always goes through Java.
        if (!matchesBuildMarkers() && (aAlgorithm == ALGO_ALG_3DES || aAlgorithm == ALGO_ALG_AES)) {
            try {
                // A null IV is passed to native code with length 0.
                int ivLen = aIV != null ? aIV.length : 0;
                OpenSSLJNIReturnObject output = aIsEncrypt ?
                        OpenSSLJNIWrapper.openSSLEncrypt(aAlgorithm, aMode, aKey, aKey.length, aIV, ivLen, aData, aData.length) :
                        OpenSSLJNIWrapper.openSSLDecrypt(aAlgorithm, aMode, aKey, aKey.length, aIV, ivLen, aData, aData.length);
                if (output.getResult() != 0) {
                    throw new CryptoException(-4299);
                }

                return output.getOutput();
            }
            catch (CryptoException e) {
                throw e;
            }
            catch (Exception nl) {
                throw new CryptoException(-4299, nl);
            }
        } else {
            org.bouncycastle.crypto.BlockCipher e;
            switch (aAlgorithm) {
                case ALGO_ALG_AES:
                {
                    e = new org.bouncycastle.crypto.engines.AESEngine();
                    break;
                }
                case ALGO_ALG_3DES:
                {
                    e = new org.bouncycastle.crypto.engines.DESedeEngine();
                    break;
                }
                case ALGO_ALG_DES:
                {
                    e = new org.bouncycastle.crypto.engines.DESEngine();
                    break;
                }
                default:
                {
                    // An unknown algorithm gets the same class as AES. validate prevents this for
                    // calls through CryptoHelper.
                    e = new org.bouncycastle.crypto.engines.AESEngine();
                    break;
                }
            }

            org.bouncycastle.crypto.BlockCipher wrapped;
            switch (aMode) {
                case MODE_AESKEYWRAP:
                {
                    wrapped = new org.bouncycastle.crypto.modes.SICBlockCipher(e);
                    break;
                }
                case MODE_CBCMAC:
                {
                    wrapped = new org.bouncycastle.crypto.modes.CFBBlockCipher(e, 8);
                    break;
                }
                case MODE_CBC:
                {
                    wrapped = new org.bouncycastle.crypto.modes.CBCBlockCipher(e);
                    break;
                }
                case MODE_STANDARD:
                {
                    wrapped = e;
                    break;
                }
                default:
                {
                    // An unknown mode is treated like standard mode.
                    wrapped = e;
                    break;
                }
            }

            org.bouncycastle.crypto.CipherParameters params =new org.bouncycastle.crypto.params.KeyParameter(aKey);
            // In standard mode any IV is ignored and only the key is used.
            if (aIV != null && aMode != MODE_STANDARD) {
                params = new ParametersWithIV(params, aIV);
            }

            int len = aData.length;
            // The output buffer is the same length as the input.
            byte[] output = new byte [len];
            org.bouncycastle.crypto.BufferedBlockCipher cipher = new org.bouncycastle.crypto.BufferedBlockCipher(wrapped);
            cipher.init(aIsEncrypt , params);
            int outOff = cipher.processBytes(aData, 0, aData.length, output, 0);
            try
            {
                // Only the finishing call is wrapped, and its failure becomes -4299.
                cipher.doFinal(output, outOff);
            }
            catch (Exception ex) {
                throw new CryptoException(-4299, ex);
            }

            return output;
        }

    }

    /**
     * Generates a random number.
     *
     * @param size Length of the number desired.
     * @return Result of the computation.
     */
    
    static public CryptoResult randomBytes (int size)
    {
        // A zero or negative size returns -4209.
        if (size <= 0)
        {
            return new CryptoResult(-4209);
        }

        if (!matchesBuildMarkers()) {
            return toResult(OpenSSLJNIWrapper.openSSLGenerateRandom(size));
        } else {
            byte[] bytes = new byte[size];
            SecureRandom r = new SecureRandom();
            r.nextBytes(bytes);
            return new CryptoResult(0, bytes);
        }
    }
}
