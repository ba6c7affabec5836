package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * First chunk of the primary table. Reading text first runs the static initializer.
 */
public final class TextHolder8 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder8.class, 117);
    }
}
