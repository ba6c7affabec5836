package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Third primary-table chunk. Reading text first runs the static initializer.
 */
public final class TextHolder10 {

    public static String text = null;

    static {
        StringLookup.___33(TextHolder10.class, 88);
    }
}
