/*
 * On first initialization, passes this class and index 121 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant121
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant121.class, 121);
  }
}
