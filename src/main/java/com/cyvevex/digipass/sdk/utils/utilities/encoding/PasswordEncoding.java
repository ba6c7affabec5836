package com.cyvevex.digipass.sdk.utils.utilities.encoding;

/**
 * Written from its callers (the original is absent): the ways a password can be written, as the
 * checks of CryptoHelper tell them apart (digits, hex, letters and digits).
 */
public enum PasswordEncoding {
    DECIMAL, HEXADECIMAL, ALPHANUMERIC
}
