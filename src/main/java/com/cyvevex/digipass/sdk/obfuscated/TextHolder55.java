package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Written from its callers (CryptoTables): the original is absent. A hidden table chunk, like TextHolder1-16.
 */
public final class TextHolder55 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder55.class, 157);
    }
}
