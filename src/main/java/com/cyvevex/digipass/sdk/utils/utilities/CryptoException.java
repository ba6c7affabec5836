/*
 * Checked exception that carries an integer error code, with or without a wrapped cause, for
 * callers to turn back into a result code.
 */
package com.cyvevex.digipass.sdk.utils.utilities;

public class CryptoException extends Exception
{
    private int code;

    public CryptoException(int errCode) {
        this.code = errCode;
    }

    public int getCode() {
        return this.code;
    }

    public CryptoException(int errCode, Throwable ex) {
        super(ex);
        this.code = errCode;
    }
}
