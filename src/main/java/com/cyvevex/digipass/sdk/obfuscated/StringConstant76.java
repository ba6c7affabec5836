/*
 * On first initialization, passes this class and index 76 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant76
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant76.class, 76);
  }
}
