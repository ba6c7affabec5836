package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * Written from its callers (the original is absent): what the native OpenSSL calls hand back,
 * a result code (0 = success) and the output.
 */
public class OpenSSLJNIReturnObject {
    private final int result;
    private final byte[] output;

    public OpenSSLJNIReturnObject(int result, byte[] output) {
        this.result = result;
        this.output = output;
    }

    public int getResult() {
        return result;
    }

    public byte[] getOutput() {
        return output;
    }
}
