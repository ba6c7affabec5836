/*
 * On first initialization, passes this class and index 96 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant96
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant96.class, 96);
  }
}
