package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Second primary-table chunk. text holds null before class initialization runs.
 */
public final class TextHolder9 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder9.class, 115);
    }
}
