package com.cyvevex.digipass.sdk.utils.utilities;

/**
 * The short name under which callers read a {@link CryptoResult} (one class, two names):
 * a() is the output and b() the return code.
 */
public interface e {

    byte[] getOutput();

    int getCode();

    default byte[] a() {
        return getOutput();
    }

    default int b() {
        return getCode();
    }
}
