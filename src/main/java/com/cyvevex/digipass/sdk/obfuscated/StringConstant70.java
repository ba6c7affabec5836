/*
 * On first initialization, passes this class and index 70 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant70
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant70.class, 70);
  }
}
