/*
 * On first initialization, passes this class and index 83 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant83
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant83.class, 83);
  }
}
