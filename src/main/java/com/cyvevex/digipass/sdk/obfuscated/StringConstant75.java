/*
 * On first initialization, passes this class and index 75 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant75
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant75.class, 75);
  }
}
