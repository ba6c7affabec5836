/*
 * On first initialization, passes this class and index 101 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant101
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant101.class, 101);
  }
}
