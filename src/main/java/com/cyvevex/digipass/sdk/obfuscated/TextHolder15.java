package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * The whole input of getRangeTable. text is null before class initialization runs.
 */
public final class TextHolder15 {

    public static String text = null;

    static {
        StringLookup.___33(TextHolder15.class, 95);
    }
}
