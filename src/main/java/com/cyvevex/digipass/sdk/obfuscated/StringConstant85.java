/*
 * On first initialization, passes this class and index 85 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant85
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant85.class, 85);
  }
}
