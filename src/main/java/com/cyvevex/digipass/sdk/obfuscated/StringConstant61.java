/*
 * On first initialization, passes this class and index 61 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant61
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant61.class, 61);
  }
}
