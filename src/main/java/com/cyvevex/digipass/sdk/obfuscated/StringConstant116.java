/*
 * On first initialization, passes this class and index 116 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant116
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant116.class, 116);
  }
}
