/*
 * On class load, passes this class and 98 to StringLookup.initialize.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstantsOne {

    public static String value;

    static {
        StringLookup.initialize(StringConstantsOne.class, 98);
    }

}
