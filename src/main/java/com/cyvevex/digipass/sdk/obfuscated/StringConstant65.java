/*
 * On first initialization, passes this class and index 65 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant65
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant65.class, 65);
  }
}
