package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Fourth primary-table chunk. text holds null before class initialization runs.
 */
public final class TextHolder11 {

    public static String text = null;

    static {
        StringLookup.___33(TextHolder11.class, 87);
    }
}
