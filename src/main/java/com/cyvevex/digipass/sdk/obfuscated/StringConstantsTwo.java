/*
 * On class load, passes this class and 55 to StringLookup.initialize.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstantsTwo {

	public static String value;

	static {
		StringLookup.initialize(StringConstantsTwo.class, 55);
	}

}
