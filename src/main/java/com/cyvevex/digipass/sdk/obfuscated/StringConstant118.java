/*
 * On first initialization, passes this class and index 118 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant118
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant118.class, 118);
  }
}
