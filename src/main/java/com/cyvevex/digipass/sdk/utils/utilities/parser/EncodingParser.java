package com.cyvevex.digipass.sdk.utils.utilities.parser;

import com.cyvevex.digipass.sdk.utils.utilities.encoding.PasswordEncoding;

/**
 * Written from its callers (the original is absent): reads a PasswordEncoding from its name, case
 * ignored; null for a null or unknown name.
 */
public final class EncodingParser {

    public static PasswordEncoding parse(String aString) {
        for (PasswordEncoding lEncoding : PasswordEncoding.values()) {
            if (lEncoding.name().equalsIgnoreCase(aString)) {
                return lEncoding;
            }
        }
        return null;
    }
}
