/*
 * On first initialization, passes this class and index 107 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant107
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant107.class, 107);
  }
}
