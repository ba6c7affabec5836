/*
 * Pairs a status code with output bytes; the one-argument constructor leaves output null, the form
 * used for every failure result.
 */
package com.cyvevex.digipass.sdk.utils.utilities;

public class CryptoResult implements e
{
    private int code;
    private byte [] output;

    public CryptoResult (int code) {
        this(code, null);
    }

    public byte [] getOutput() {
        return this.output;
    }

    public int getCode() {
        return this.code;
    }

    public CryptoResult (int code, byte [] output) {
        this.code = code;
        this.output = output;
    }
}
