/*
 * Supplies ConfigStore with an input stream opened from the app's packaged assets, using the
 * AssetManager that DPMobileApplication stores.
 */
package com.cyvevex.digipass.mobile.android.core;

import java.io.InputStream;

import app.crypto.util.ConfigStore;
import app.exception.WrappedException;
import app.main.StringLookup;

public class AssetStreamProvider
  extends ConfigStore
{
  public static void install()
  {
    ConfigStore.instance = new AssetStreamProvider();
  }
  
  @Override
  public InputStream openStream()
    throws WrappedException
  {
    try
    {
      // The asset name comes from lookup entry 3810, and any failure is rethrown as a
      // WrappedException carrying lookup message 3811.
      return DPMobileApplication.getAssetManager().open(StringLookup.lookup(3810));
    }
    catch (Exception e)
    {
      throw new WrappedException(StringLookup.lookup(3811), e);
    }
  }
}
