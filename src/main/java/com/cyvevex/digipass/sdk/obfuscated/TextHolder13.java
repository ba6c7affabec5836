package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Sixth primary-table chunk. text holds null before class initialization runs.
 */
public final class TextHolder13 {

    public static String text = null;

    static {
        StringLookup.___33(TextHolder13.class, 90);
    }
}
