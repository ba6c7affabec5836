/*
 * On first initialization, passes this class and index 99 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant99
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant99.class, 99);
  }
}
