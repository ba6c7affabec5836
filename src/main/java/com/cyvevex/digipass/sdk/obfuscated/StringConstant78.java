/*
 * On first initialization, passes this class and index 78 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant78
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant78.class, 78);
  }
}
