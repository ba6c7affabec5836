/*
 * On first initialization, passes this class and index 91 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant91
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant91.class, 91);
  }
}
