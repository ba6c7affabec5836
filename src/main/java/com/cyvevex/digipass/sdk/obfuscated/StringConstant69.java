/*
 * On first initialization, passes this class and index 69 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant69
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant69.class, 69);
  }
}
