/*
 * On first initialization, passes this class and index 68 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant68
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant68.class, 68);
  }
}
