/*
 * On first initialization, passes this class and index 82 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant82
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant82.class, 82);
  }
}
