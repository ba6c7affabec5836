/*
 * On first initialization, passes this class and index 113 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant113
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant113.class, 113);
  }
}
