/*
 * On first initialization, passes this class and index 74 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant74
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant74.class, 74);
  }
}
