/*
 * On first initialization, passes this class and index 94 to StringLookup.assign.
 */
package com.cyvevex.digipass.sdk.obfuscated;

import app.main.StringLookup;

public final class StringConstant94
{
  public static String value;
  
  static
  {
    StringLookup.assign(StringConstant94.class, 94);
  }
}
