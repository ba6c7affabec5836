/*
 * On first initialization, passes this class and index 63 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant63
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant63.class, 63);
  }
}
