package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

/**
 * First of the four getBlockTable chunks. Reading text first runs the static initializer.
 */
public final class TextHolder16 {

    public static String text = null;

    static {
        StringLookup.___33(TextHolder16.class, 100);
    }
}
