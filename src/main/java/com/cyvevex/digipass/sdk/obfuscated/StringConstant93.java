/*
 * On first initialization, passes this class and index 93 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant93
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant93.class, 93);
  }
}
