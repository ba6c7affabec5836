/*
 * On first initialization, passes this class and index 67 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant67
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant67.class, 67);
  }
}
