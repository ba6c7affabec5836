/*
 * On first initialization, passes this class and index 62 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant62
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant62.class, 62);
  }
}
