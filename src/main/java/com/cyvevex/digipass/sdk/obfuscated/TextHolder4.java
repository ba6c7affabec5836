package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * Fourth secondary-table chunk. Reading text first runs the static initializer.
 */
public final class TextHolder4 {
    public static String text = null;

    static {
        StringLookup.___33(TextHolder4.class, 106);
    }
}
