package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * <p>
 * Wrapper to access the OpenSSL functions from the native library.
 * </p>
 * <p>
 * The methods return an OpenSSLJNIReturnObject which contains the return code
 * and the output of the call, if applicable.
 * </p>
 */
public class OpenSSLJNIWrapper
{

    /**
     * Calls the digest computation on SHA1.
     *
     * @param msg byte array containing the data to digest
     * @param msgLen length of the data to digest
     * @return object containing the return code and the output of the call
     */
    public static native OpenSSLJNIReturnObject openSSLSha1Calculate(byte[] msg, long msgLen);

    /**
     * Calls the digest computation on SHA256.
     * 
     * @param msg byte array containing the data to digest
     * @param msgLen length of the data to digest
     * @return object containing the return code and the output of the call
     */
    public static native OpenSSLJNIReturnObject openSSLSha256Calculate(byte[] msg, long msgLen);

    /**
     * Calls the MAC computation using SHA1.
     *
     * @param key byte array containing the key to use for the HMAC
     * @param keyLen length of the key to use for the HMAC
     * @param data byte array containing the data to digest
     * @param dataLen length of the data to digest
     * @return object containing the return code and the output of the call
     */
    public static native OpenSSLJNIReturnObject openSSLSHA1Hmac(byte[] key, long keyLen, byte[] data, long dataLen);

    /**
     * Calls the MAC computation using SHA256.
     * 
     * @param key byte array containing the key to use for the HMAC
     * @param keyLen length of the key to use for the HMAC
     * @param data byte array containing the data to digest
     * @param dataLen length of the data to digest
     * @return object containing the return code and the output of the call
     */
    public static native OpenSSLJNIReturnObject openSSLSHA256Hmac(byte[] key, long keyLen, byte[] data, long dataLen);

    /**
     * Calls the encryption computation.
     * 
     * @param algorithm algorithm to use
     * @param mode mode of operation to use
     * @param key byte array containing the key to use for the encryption
     * @param keyLen length of the key to use for the encryption
     * @param iv byte array containing the IV
     * @param ivLen length of the IV
     * @param data byte array containing the data to encrypt
     * @param dataLen length of the data to encrypt
     * @return object containing the return code and the output of the call
     */
    public static native OpenSSLJNIReturnObject openSSLEncrypt(byte algorithm, byte mode, byte[] key, int keyLen,
            byte[] iv, int ivLen, byte[] data, int dataLen);

    /**
     * Calls the decryption computation.
     * 
     * @param algorithm algorithm to use
     * @param mode mode of operation to use
     * @param key byte array containing the key to use for the decryption
     * @param keyLen length of the key to use for the decryption
     * @param iv byte array containing the IV
     * @param ivLen length of the IV
     * @param data byte array containing the data to decrypt
     * @param dataLen length of the data to decrypt
     * @return object containing the return code and the output of the call
     */
    public static native OpenSSLJNIReturnObject openSSLDecrypt(byte algorithm, byte mode, byte[] key, int keyLen,
            byte[] iv, int ivLen, byte[] data, int dataLen);

    /**
     * Generates a random number.
     *
     * @param outLen length of data to generate
     * @return object containing the return code and the output of the call
     */
    public static native OpenSSLJNIReturnObject openSSLGenerateRandom(long outLen);

}
