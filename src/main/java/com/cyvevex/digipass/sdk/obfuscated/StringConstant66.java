/*
 * On first initialization, passes this class and index 66 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant66
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant66.class, 66);
  }
}
