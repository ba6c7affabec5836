/*
 * On first initialization, passes this class and index 104 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant104
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant104.class, 104);
  }
}
