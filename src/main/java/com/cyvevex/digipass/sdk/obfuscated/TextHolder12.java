package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Fifth primary-table chunk. Reading text first runs the static initializer.
 */
public final class TextHolder12 {

    public static String text = null;

    static {
        StringLookup.___33(TextHolder12.class, 92);
    }
}
