/*
 * On first initialization, passes this class and index 89 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant89
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant89.class, 89);
  }
}
