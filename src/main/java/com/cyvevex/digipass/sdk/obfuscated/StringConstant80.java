/*
 * On first initialization, passes this class and index 80 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant80
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant80.class, 80);
  }
}
