/*
 * Application subclass that wires up the app's services in a fixed order when the process starts,
 * and keeps process-wide static state: the AssetManager, the activity most recently passed to
 * setCurrentActivity, and the screen density. The device identifier getters and ErrorReporter
 * reach Android services through that current activity, so one must be set before they are called.
 * A startup failure in onCreate stops the remaining installs and is handed to
 * ErrorReporter.showError.
 */
package com.cyvevex.digipass.mobile.android.core;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

import app.auth.internal.ActivationManager;
import app.auth.internal.AndroidDeviceInfo;
import app.auth.internal.AssetLoader;
import app.auth.internal.ChallengeVerifier;
import app.auth.internal.ConfigProvider;
import app.auth.internal.DeviceValueProvider;
import app.auth.internal.FileBackedStore;
import app.auth.internal.HttpTransport;
import app.auth.internal.KeyValueStore;
import app.auth.internal.NotificationRegistrar;
import app.auth.internal.PinPromptManager;
import app.auth.internal.UpdateDialog;
import app.crypto.util.ConfigStore;
import app.main.Bootstrap;
import app.main.StringLookup;

import com.cyvevex.dp4mobile.common.managers.ContextDataManager;

public class DPMobileApplication
  extends Application
{
  /**
   * Set only in onCreate and null before it runs.
   */
  private static AssetManager assets;
  /**
   * Not cleared by this class, so it keeps whatever activity was last passed in.
   */
  private static Activity currentActivity;
  /**
   * Stays -1 until setDensityFromDisplay has run.
   */
  private static int densityDpi = -1;
  
  /**
   * Runs Bootstrap.init once when the class is loaded, before any instance's onCreate.
   */
  static
  {
    Bootstrap.init();
  }
  
  public static void setCurrentActivity(Activity activity)
  {
    currentActivity = activity;
  }
  
  public static String getAndroidId()
  {
    // Reads the setting named by lookup entry 1320 through the current activity's content
    // resolver; a null activity throws NullPointerException.
    return Settings.Secure.getString(getCurrentActivity().getContentResolver(), StringLookup.lookup(1320));
  }
  
  public static AssetManager getAssetManager()
  {
    return assets;
  }
  
  /**
   * TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission. (Not named getDeviceId:
   * Context has an instance method of that name since API 34.)
   */
  public static String getPhoneDeviceId()
  {
    // The system service name comes from lookup entry 1321, and the result is cast to
    // TelephonyManager.
    return ((TelephonyManager)getCurrentActivity().getSystemService(StringLookup.lookup(1321))).getDeviceId();
  }
  
  public static int getDensityDpi()
  {
    return densityDpi;
  }
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    try
    {
      // The assets must be stored before AssetStreamProvider is installed and the config is
      // loaded, because that provider opens its stream through getAssetManager.
      assets = getAssets();
      AssetStreamProvider.install();
      ConfigStore.getInstance().loadFromSource();
      DeviceValueProvider.install();
      ContextDataManager.init();
      KeyValueStore.installStore(this);
      FileBackedStore.installFileStore(this);
      HttpTransport.install();
      UpdateDialog.submitSignature();
      ConfigProvider.install();
      ChallengeVerifier.install(this);
      AndroidDeviceInfo.installDeviceInfo();
      AssetLoader.install();
      ActivationManager.install(this);
      PinPromptManager.installPromptManager();
      NotificationRegistrar.install(this);
      return;
    }
    catch (Exception e)
    {
      // The stack trace is printed, then fillInStackTrace, which returns the same exception, is
      // passed on to be shown in a dialog.
      e.printStackTrace();
      ErrorReporter.showError(e.fillInStackTrace());
    }
  }
  
  public static Activity getCurrentActivity()
  {
    return currentActivity;
  }
  
  public static void setDensityFromDisplay(Display display)
  {
    // Fills a fresh DisplayMetrics from the given display and keeps only its densityDpi.
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    densityDpi = metrics.densityDpi;
  }
}
