/*
 * On first initialization, passes this class and index 79 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant79
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant79.class, 79);
  }
}
