/*
 * On first initialization, passes this class and index 81 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant81
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant81.class, 81);
  }
}
