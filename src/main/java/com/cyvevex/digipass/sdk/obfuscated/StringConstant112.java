/*
 * On first initialization, passes this class and index 112 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant112
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant112.class, 112);
  }
}
