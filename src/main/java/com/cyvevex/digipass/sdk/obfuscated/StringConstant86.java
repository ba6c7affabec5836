/*
 * On first initialization, passes this class and index 86 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant86
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant86.class, 86);
  }
}
