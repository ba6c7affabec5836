/*
 * On first initialization, passes this class and index 71 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant71
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant71.class, 71);
  }
}
