/*
 * On first initialization, passes this class and index 102 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant102
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant102.class, 102);
  }
}
