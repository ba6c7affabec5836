package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Last secondary-table chunk. text holds null before class initialization runs.
 */
public final class TextHolder7 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder7.class, 119);
    }
}
