/*
 * On first initialization, passes this class and index 120 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant120
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant120.class, 120);
  }
}
