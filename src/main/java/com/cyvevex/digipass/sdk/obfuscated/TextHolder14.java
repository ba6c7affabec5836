package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Last primary-table chunk. Reading text first runs the static initializer.
 */
public final class TextHolder14 {

    public static String text = null;

    static {
        StringLookup.___33(TextHolder14.class, 97);
    }
}
