package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Sixth secondary-table chunk. Reading text first runs the static initializer.
 */
public final class TextHolder6 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder6.class, 111);
    }
}
