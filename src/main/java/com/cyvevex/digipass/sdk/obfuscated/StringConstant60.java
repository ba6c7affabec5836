/*
 * On first initialization, passes this class and index 60 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant60
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant60.class, 60);
  }
}
