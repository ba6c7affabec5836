package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * First chunk of the secondary table. text is null until this class initializes.
 */
public final class TextHolder1 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder1.class, 105);
    }
}
