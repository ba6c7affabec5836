/*
 * On first initialization, passes this class and index 72 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant72
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant72.class, 72);
  }
}
