/*
 * On first initialization, passes this class and index 73 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant73
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant73.class, 73);
  }
}
