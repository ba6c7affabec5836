package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Fifth secondary-table chunk. text holds null before class initialization runs.
 */
public final class TextHolder5 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder5.class, 114);
    }
}
