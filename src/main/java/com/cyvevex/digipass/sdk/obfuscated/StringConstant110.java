/*
 * On first initialization, passes this class and index 110 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant110
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant110.class, 110);
  }
}
