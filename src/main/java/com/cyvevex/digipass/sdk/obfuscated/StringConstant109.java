/*
 * On first initialization, passes this class and index 109 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant109
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant109.class, 109);
  }
}
