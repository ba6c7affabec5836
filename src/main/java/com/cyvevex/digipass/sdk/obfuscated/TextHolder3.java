package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Third secondary-table chunk. text holds null before class initialization runs.
 */
public final class TextHolder3 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder3.class, 108);
    }
}
