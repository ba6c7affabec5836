package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Second secondary-table chunk. Reading text first runs the static initializer.
 */
public final class TextHolder2 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder2.class, 103);
    }
}
