/*
 * Hosts every screen of a session that a shared DeviceContext drives, and feeds the user's actions
 * back to it as numbered requests. Incoming intents, whether launch data or push notifications,
 * are handled on resume by a background IntentTask, after a permission check that may show a
 * dialog first. The session side calls back through the SessionHandle methods: setRequest with an
 * Options page renders it into rootLayout on the UI thread, and the ErrorInfo and ItemGroup
 * overloads block their caller until a dialog is up. Fields such as inputValues, busy, state and
 * awaitingScanResult carry state between these callbacks, getValue and the lifecycle methods.
 * Stopping the activity either finishes it, which ends the process, or resets it to a splash
 * screen.
 */
package com.cyvevex.digipass.mobile.android.views.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.auth.internal.SessionTimer;
import app.model.style.FontStyle;
import app.render.Options;
import app.render.TokenRules;
import app.server.message.Bundle2;
import app.server.message.ErrorInfo;
import app.server.message.FlaggedSlot;
import app.server.message.ItemGroup;
import app.server.message.LeveledDescriptor;
import app.server.message.NamedRef;
import app.server.message.OptionSet;
import app.server.message.ParamEntry;
import app.server.message.Payload;
import app.server.message.SessionPair;
import app.server.message.SettingsHolder;
import app.server.message.SlotPair;
import app.server.message.TimedEntry;
import app.server.message.TokenRecord;
import app.server.message.Descriptor;
import app.ui.builder.DateTimePicker;
import app.ui.builder.ScaledBackgroundDrawable;
import app.ui.builder.ViewFactory;
import app.ui.constants.UiConstants;
import app.ui.ids.ShakeDetector;
import app.ui.ids.ViewIdResolver;
import app.crypto.util.ConfigStore;
import app.crypto.util.TextUtils2;
import app.text.model.SessionHandle;
import app.exception.WrappedException;
import app.main.StringLookup;
import app.security.StateGuard;

import com.telstrabusinessandenterprise.securitymobiletoken.R;
import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.digipass.mobile.android.core.ErrorReporter;
import com.cyvevex.digipass.mobile.android.core.LifecycleCallback;
import com.cyvevex.digipass.sdk.utils.notification.client.NotificationTokenClient;
import com.cyvevex.digipass.sdk.utils.notification.client.error.NotificationException;
import com.cyvevex.digipass.sdk.utils.qrcodescanner.QRCodeScannerSDKException;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.AutoLaunch;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SessionManager;
import com.cyvevex.dp4mobile.common.managers.activation2.StepHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Basic Activity class.
 *
 */
public class DigipassActivity extends Activity
	implements SessionHandle, UiConstants, LifecycleCallback, ShakeDetector.ShakeListener {
    
    /**
     * Runs once when the class is loaded, before any instance calls StringLookup.get.
     */
    static
    {
        StringLookup.register (DigipassActivity.class, 52);
    }
    
	/**
	 * Keeps track of pending user input values.
	 */
	private SparseArray<Object> inputValues = new SparseArray<Object>();
	/**
	 * Last page passed to setRequest(Options). onResume renders it again, addContentViews reads
	 * its isVisible flag, and showFallbackScreen sets it to null so later resumes start a new
	 * IntentTask instead.
	 */
	private Options currentPage;
	/**
	 * Set to true once renderPage has launched the scanner with request code 0. While it is set,
	 * finishOrReset only resets the screen instead of exiting, and the next onResume clears it
	 * rather than re-rendering the page.
	 */
	private boolean awaitingScanResult = false;
	/**
	 * True while a progress dialog, an alert or a choice list from a setRequest overload is
	 * showing. onShake does nothing while it is set, and startIntentTask keeps the current step.
	 * It is cleared on dismissal, on cancel, or when a list item is picked.
	 */
	private boolean busy = false;
	/**
	 * Set when the scanner returns result code 2. A later cancel of the resulting alert then
	 * dispatches request 0 and clears the flag, instead of cleaning up the session.
	 */
	private boolean cancelled = false;
	/**
	 * Most recent background task started by startIntentTask. A new instance is created each time
	 * because an AsyncTask can execute only once.
	 */
	private IntentTask intentTask;
	
	/**
	 * Layout containing the elements of the current page.
	 */
	private LinearLayout rootLayout;
	
	/**
	 * Handler of the session timers.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Detector started for pages that request it.
	 */
	private ShakeDetector timerController;

	/**
	 * Progress bar used to represent the lifetime of the current session.
	 */
	private ProgressBar progressBar;
	
	/**
	 * Object responsible for filling the session timebar.
	 */
	private ProgressTicker progressTicker = new ProgressTicker();
	
	/**
	 * List of pending activity menu items.
	 */
	private ArrayList<ParamEntry> menuItems = new ArrayList<ParamEntry>();
		
	/**
	 * Intent to be processed on the next resume.
	 */
	private Intent pendingIntent;
	
	/**
	 * Current optionsmenu.
	 */
	private Menu optionsMenu;
	
	/**
	 * Views gathered during rendering when the page has a strong background. They are passed to
	 * ScaledBackgroundDrawable.setSiblingViews after each render and cleared before the next one.
	 */
	private ArrayList<View> visibleViews = new ArrayList<View>();
	
	/** 
	 * Holds an alertDialog so that it can be further cancelled if necessary.
	 */
	private AlertDialog alertDialog;
	/**
	 * Progress dialog from setRequest(ErrorInfo). It is dismissed by reset or resetScreen.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * Holder last created for a TimedEntry. The same object is stored in inputValues, where
	 * getValue reads the time from it.
	 */
	private DateTimePicker datePickerHolder;
		
	/**
	 * Level of the current screen. renderPage copies it from the page weight and setLevel can
	 * overwrite it. onBackPressed, onActivityResult and startIntentTask branch on particular
	 * values, and IntentTask resets it to 0.
	 */
	private int state;
	/**
	 * Captured in onCreate. getIconDrawable and table rows use it to size content.
	 */
	private DisplayMetrics displayMetrics;
	/**
	 * Integer.MAX_VALUE means no orientation has been captured yet. The first onCreate in a
	 * process records the requested orientation, and later instances reuse it. The value lasts
	 * only until finish kills the process.
	 */
	public static int savedOrientation = Integer.MAX_VALUE;
	
	/**
	 * Used both as the tick delay for ProgressTicker and as the threshold at which it stops. When
	 * the remaining time reaches 50 or less, the ticker ends the session timer display.
	 */
	public int progressInterval = 50;
	
	/**
	 * Cleared by startIntentTask and set again when IntentTask finishes, even after a caught
	 * exception. finishOrReset polls it so that it does not exit while intent handling is still
	 * running.
	 */
	private volatile boolean ready = true;
		
	/**
	 * Receives broadcasts that reset or finish the activity.
	 */
	private ResetReceiver resetReceiver;
	
	/**
	 * Handles one pending intent off the UI thread. The intent is either a notification, launch
	 * data, or null for a plain start.
	 */
	private class IntentTask extends AsyncTask<Intent, Void, Void> {

		
		@Override
		public Void doInBackground(Intent... intent) {
			try
			{
			    // startIntentTask always passes exactly one element, which is null when no intent
			    // is pending.
			    Intent pendingIntent = intent[0];
			    
				// Notification intents take their own path. All other intents attach this view and
				// then either run the launch command or dispatch request 18.
				if (NotificationTokenClient.hasToken(pendingIntent))
				{
					handleNotification(pendingIntent);
				}
				else
				{
					// Setting the level back to 0 before attachView means that handlers reading
					// size2 see a fresh start.
					state = 0;
					
					DeviceContext.getInstance().attachView(DigipassActivity.this);
				
					// A null intent gives a null string, which then goes through the same isEmpty
					// check as intent data that is present but has no string.
					String qrCode = (pendingIntent == null)? null : pendingIntent.getDataString();
					if (!CryptoHelper.isEmpty(qrCode))
					{
						AutoLaunch.handleLaunchCommand(qrCode);
					}
					else
					{
						DeviceContext.getInstance().dispatchRequest(18);
					}
				}
			}
			catch (NotificationException e)
			{
				// do nothing because NotificationToken got an error while trying to see whether or not we can handle a notification.
			}
			catch (Exception e)
			{
				ErrorReporter.showError(e);
			}

			// Set to true after success and after any caught exception alike, so finishOrReset
			// never waits for its full timeout once the task has ended.
			ready = true;
			
			return null;
		}
	}
	
	/**
	 * Refreshes the session progress bar from SessionTimer on the handler. setRequest posts it
	 * only when the page created a bar, and resetScreen removes it.
	 */
	private class ProgressTicker implements Runnable {

		@Override
		public void run() {
			try
			{
				// Example: a remaining time of 120 schedules another tick after 50, a remaining
				// time of 70 does the same, and at 20, which is 50 or less, request 29 is
				// dispatched and the chain ends.
				progressBar.setProgress ((int)SessionTimer.getInstance().getRemainingTime());
				
				if (progressBar.getProgress() <= progressInterval)
				{
					DeviceContext.getInstance().dispatchRequest(29);
				}
				else
				{
					handler.postDelayed (this, progressInterval);
				}
			}
			catch (Exception e)
			{
				ErrorReporter.showError(e);
			}
		}
	}
	
	/**
	 * Registered in onCreate. Its action is compared with two looked-up strings: a match on the
	 * first calls finishOrReset, and a match on the second is only logged.
	 */
	public class ResetReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive (Context context, Intent intent) {
			ErrorReporter.log(this, StringLookup.get(1431));
			
			if (intent.getAction().equals(StringLookup.get(1432)))
			{
				ErrorReporter.log(this, StringLookup.get(1433));
				finishOrReset();
			}
			else if (intent.getAction().equals(StringLookup.get(1434)))
			{
				ErrorReporter.log(this, StringLookup.get(1435));
			}
		}
	}
	
	@Override
    public void onCreate (Bundle savedInstanceState) {
    	ErrorReporter.log(this, StringLookup.get(4984));
        super.onCreate (savedInstanceState);

        try 
        {
	        // Filter for the two actions that ResetReceiver responds to. onDestroy unregisters the
	        // receiver.
	        IntentFilter filter = new IntentFilter(StringLookup.get(4985));
	        filter.addAction(StringLookup.get(4986));
	       
	        resetReceiver = new ResetReceiver();
	        registerReceiver(resetReceiver, filter);
	        
	        // Kept so the first onResume can hand it to IntentTask. onNewIntent replaces it later,
	        // and startIntentTask clears it once consumed.
	        pendingIntent = getIntent();
	        
			// Android requires requestWindowFeature before setContentView. FLAG_SECURE keeps the
			// window out of screenshots and non-secure displays.
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			getWindow().setFlags (WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
			setContentView (R.layout.activity_digipass);
			rootLayout = (LinearLayout)findViewById(R.id.root_layout);
			
			// Registers this instance with the application object before any page is rendered.
			DPMobileApplication.setCurrentActivity(this);
			
			DPMobileApplication.setDensityFromDisplay (getWindowManager().getDefaultDisplay());
			
			// Integer.MAX_VALUE means nothing has been stored yet, so only the first instance in
			// the process records the requested orientation.
			if (DigipassActivity.savedOrientation == Integer.MAX_VALUE)
			{
				DigipassActivity.savedOrientation = getRequestedOrientation();
			}
			
			// Locks later instances to portrait when the first one asked for portrait. Any other
			// captured value leaves the orientation untouched.
			if (DigipassActivity.savedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
			{
				setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			
			displayMetrics = getResources().getDisplayMetrics();
			
			// The splash screen shows the application name until the first page arrives from
			// setRequest.
			String appName = ConfigStore.lookup (StringLookup.get(4987));
			
	        ViewFactory.showSplashScreen (this, rootLayout, StringLookup.get(4988) + appName);
	        
     	}
     	catch (Exception e)
     	{
     		// A failure in setup is reported, but the activity stays open with whatever was
     		// already set.
     		e.printStackTrace();
     		ErrorReporter.showError (e);
     	}
    }
	
	@Override
	public void onDestroy ()
	{
		// The receiver registered in onCreate is removed here, and any failure in doing so goes to
		// ErrorReporter.
		ErrorReporter.log(this, StringLookup.get(4989));
		super.onDestroy();
		
		try
		{
			unregisterReceiver(resetReceiver);
			System.gc();
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
	}

    @Override
    public void onNewIntent (Intent intent)
    {
    	ErrorReporter.log(this, StringLookup.get(4990));
    	super.onNewIntent (intent);
    	
    	// Only stored here. Android calls onResume after onNewIntent, and that is where the intent
    	// is processed.
    	pendingIntent = intent;
    }
    
    @Override
    public void onPause ()
    {
    	ErrorReporter.log(this, StringLookup.get(4992));
    	super.onPause();
    }
    
    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
 	{
		// Request code 0 is the one that checkPermissions passes to requestPermissions.
		if (requestCode == 0)
		{
			final SharedPreferences preferences = getPreferences (MODE_PRIVATE);

			SharedPreferences.Editor spe = preferences.edit();
			for (int i=0; i<permissions.length; i++)
			{
				// Example: a denied permission with no rationale to show is recorded as
				// never-ask-again, true. A denied permission with a rationale, or a granted one,
				// is recorded as false.
				boolean denied = (grantResults[i] == PackageManager.PERMISSION_DENIED);
				boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
				boolean neverAskAgain = denied && !showRationale;

				// Only three looked-up permission names are recorded, each under its own flag in
				// the activity's private preferences. checkPermissions reads boolean flags from
				// these same preferences.
				if (permissions[i].equals(StringLookup.get(4994)))
					spe.putBoolean(StringLookup.get(4995), neverAskAgain);
				else if (permissions[i].equals(StringLookup.get(4996)))
					spe.putBoolean(StringLookup.get(4997), neverAskAgain);
                else if (permissions[i].equals(StringLookup.get(4998)))
                    spe.putBoolean(StringLookup.get(4999), neverAskAgain);
			}
			// commit writes synchronously, so the flags are stored before the resume that follows
			// the permission dialog.
			spe.commit();
		}
	}
 	
    /**
     * Called when the activity comes to the foreground.
     */
    @Override
    public void onResume () {
    	ErrorReporter.log(this, StringLookup.get(5000));
        super.onResume();
        try 
        {
            // A transient serial number from a notification means that notification handling
            // already owns the screen.
            if (isNotificationPending())
            {
                return;
            }
            
            // True means a dialog is showing. The rest of this method runs on a later resume,
            // after the user has responded.
            if (checkPermissions())
            {
                return;
            }
 
            // Android delivers onActivityResult before onResume, so the scan has already been
            // handled. Only a notification intent that arrived meanwhile starts a new task.
            if (awaitingScanResult)
            {
                awaitingScanResult = false;

                if (NotificationTokenClient.hasToken(pendingIntent))
                {
                	startIntentTask();
                }
            }
            else if ((currentPage != null) && !NotificationTokenClient.hasToken(pendingIntent))
            {
                setRequest(currentPage);
            }
            else
            {
            	// Covers the first launch, a fallback screen with no current page, and
            	// notification intents.
            	startIntentTask();
            }
        }
        catch (NotificationException e)
        {
        	// do nothing because NotificationToken got an error while trying to see whether or not we can handle a notification.
        }
        catch (Exception e)
        {
            ErrorReporter.showError (e);
        }
    }
    
    @Override
    public void onSaveInstanceState (Bundle outState)
    {
    	// StateGuard.check runs before the superclass saves the instance state.
    	StateGuard.check();
    	super.onSaveInstanceState (outState);
    }

	/**
	 * Called by the shake detector.<br>
	 * Sends request 20 to the session manager unless a dialog is pending.
	 */
	@Override
	public void onShake()
	{
		try
		{
			if (busy)
			{
				return;
			}
			
			DeviceContext.getInstance().dispatchRequest(20);
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
	}
		
	/**
	 * @see android.app.Activity#onStop()
	 */
	@Override
	public void onStop()
	{
		ErrorReporter.log(this, StringLookup.get(5001));
		super.onStop();

		if (!isNotificationPending())
		{
			finishOrReset();
		}
	}
	
	/**
	 * Forces the activity to finish or simply reset depending on whether a scan result is awaited.
	 */
	public void finishOrReset ()
	{
		// Waits at most 5 × 100 ms = 500 ms for IntentTask to set ready. After that it goes ahead
		// whether or not the task has finished.
		int tries = 0;
		
	     try
	     {
			while ((!ready) && (tries < 5))
			{
				Thread.sleep (100);
				tries++;
			}

			// While a scan result is pending the activity must survive, so it only clears its
			// views. Otherwise the active config decides between exiting and showing the fallback
			// screen.
			if (!awaitingScanResult)
			{
	    		exitOnSessionEnd();
			}
			else
			{
				resetScreen();
			}
		}
	     catch (Exception e)
	     {
         	ErrorReporter.showError (e);
		}
	}

	@Override
	public void finish()
	{
		// Every finish, from the back path, a fatal alert, clear3 or the session end, also kills
		// the process. This also resets static state such as savedOrientation.
		super.finish();
		try
		{
			ErrorReporter.log(this, StringLookup.get(4975));
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
	}

	/**
	 * Polls for an active config for up to 10 × 100 ms = 1 s. If none appears, the dereference
	 * throws, and the catch finishes the activity, as it does for any other failure.
	 */
	private void exitOnSessionEnd() {
		try
		{
			int tries = 0;
			int maxTries = 10;
			while (EncryptedConfigStore.getActiveConfig() == null && tries < maxTries)
			{
				Thread.sleep (100);
				tries++;
			}
			
			// The config's exit-on-session-end setting chooses between finishing the process and
			// showing the splash screen while keeping the session.
			if (EncryptedConfigStore.getActiveConfig().getSettings().isExitOnSessionEnd())
			{
				finish();
			}
			else
			{
				showFallbackScreen(true);
			}
		}
		catch (Exception e)
		{
			finish();
		}
	}
	
	/**
	 * Processes the push message carried by a notification intent.
	 * @param intent
	 */
	private void handleNotification(Intent intent)
	{
	    try
        {
	    	if (NotificationTokenClient.hasToken(intent)) 
            {
            	final String pushMessage = NotificationTokenClient.extractToken(intent);
            	showFallbackScreen(false);
				SessionManager.processActivation(pushMessage, false, false);
	        	state = 0; 
	        	DeviceContext.getInstance().attachView(DigipassActivity.this);
	        	DeviceContext.getInstance().dispatchRequest(18);
	        	
            }
        }
        catch (NotificationException e)
        {
        }
	}

	private void startIntentTask()
	{
		// Cleared before the task starts so that a concurrent finishOrReset waits for it.
		ready = false;
		// The current step is dropped only on a fresh screen with no dialog up, so a dialog still
		// in progress keeps its step.
		if (this.state == 0 && !this.busy)
		{
			DeviceContext.getInstance().setStep ((StepHandler) null);
		}
		intentTask = new IntentTask();
		intentTask.execute (new Intent[] { pendingIntent });
		// Cleared once handed over so the same intent is not processed again on the next resume.
		pendingIntent = null;
	}
	
	/**
	 * Returns true when a dialog has been shown and the caller must stop. Only the read-phone,
	 * camera and location permissions are considered, and only when the manifest requests them.
	 * Missing permissions are requested one at a time, so each resume handles at most the first
	 * one.
	 */
	private boolean checkPermissions () throws PackageManager.NameNotFoundException
    {
        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);

        // If the manifest requests no permissions at all, a RuntimeException is thrown, and
        // onResume reports it.
        if (packageInfo.requestedPermissions == null)
        {
        	throw new RuntimeException (StringLookup.get(4963));
        }

		final String locationPermission = StringLookup.get(4955);
		final String cameraPermission = StringLookup.get(4956);
		final String readPhonePermission = StringLookup.get(4957);

		List<String> permissionsRequired = new ArrayList<>();
		for (String s : packageInfo.requestedPermissions)
		{
			// On SDK levels above 28 the read-phone permission is never required.
			if (s.equals(readPhonePermission) && (Build.VERSION.SDK_INT <= 28))
				permissionsRequired.add(s);
			if (s.equals(cameraPermission))
				permissionsRequired.add(s);
			if (s.equals(locationPermission))
				permissionsRequired.add(s);

		}

        // Permissions with no rationale to show are listed first, and those that need a rationale
        // are appended after them. Index 0 therefore decides the message shown below.
        final List<String> permissionsMissing = new ArrayList<>();
		List<String> permissionsShouldAsk = new ArrayList<>();
		for (String permission: permissionsRequired)
		{
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
					permissionsShouldAsk.add(permission);
				else
					permissionsMissing.add(permission);
			}
		}
        permissionsMissing.addAll(permissionsShouldAsk);

		final SharedPreferences preferences = getPreferences (MODE_PRIVATE);
		// When this flag is set, a missing location permission is no longer asked for.
		if (preferences.getBoolean(StringLookup.get(4958), false))
			permissionsMissing.remove(locationPermission);

		if (permissionsMissing.isEmpty())
        {
        	return false;
        }
		else
		{
			// A missing read-phone or camera permission whose never-ask flag is set cannot be
			// requested again. The user is sent to the app's settings page instead, and the method
			// returns true.
			for (String permission: permissionsMissing)
			{
				boolean isReadPhone = permission.equals(readPhonePermission);
				boolean readPhoneNeverAsk = preferences.getBoolean(StringLookup.get(4959), false);
				boolean isCamera = permission.equals(cameraPermission);
				boolean cameraNeverAsk = preferences.getBoolean(StringLookup.get(4960), false);
				if ((isReadPhone && readPhoneNeverAsk) || (isCamera && cameraNeverAsk))
				{
					showMessageDialog(getString(R.string.MandatoryPermissionsMissing), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The action and URI scheme come from lookups, the package name is the
							// data, and FLAG_ACTIVITY_NEW_TASK is set on the intent.
							Intent i = new Intent();
							i.setAction(StringLookup.get(106));
							final String packageName = getPackageName();
							i.setData(Uri.fromParts(StringLookup.get(107), packageName, null));
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}
					});
					return true;
				}
			}
			final String message;
			// Example: if camera and location are both missing and camera has no rationale, camera
			// comes first, and the camera usage message is shown.
			if (permissionsMissing.get(0).equals(readPhonePermission))
			{
				message = getString(R.string.ReadPhoneStateUsageDescription);
			}
			else if (permissionsMissing.get(0).equals(cameraPermission))
			{
				message = getString(R.string.CameraUsageDescription);
			}
			else if (permissionsMissing.get(0).equals(locationPermission))
			{
				message = getString(R.string.LocationUsageDescription);
			}
			else
			{
				throw new RuntimeException(StringLookup.get(4961) + permissionsMissing + StringLookup.get(4962));
			}
			showMessageDialog(message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Requests only the first missing permission with code 0.
					// onRequestPermissionsResult records the answer, and the next resume checks
					// again.
					ActivityCompat.requestPermissions (DigipassActivity.this, new String[]{permissionsMissing.get(0)}, 0);
				}
			});
			return true;
		}
    }
	
    private boolean isNotificationPending()
    {
        // True when a notification has left a transient serial number in ContextDataManager.
        // onResume and onStop both step aside in that case.
        return (ContextDataManager.getTransient (ContextDataManager.Type.SERIAL_NUMBER, ContextDataManager.Origin.NOTIFICATION) != null);
    }

    
	/**
	 * Called when the back key is pressed.<br>
	 * Sends the quit request to the session manager.
	 */
	@Override
	public void onBackPressed()
	{
		try
		{
			ErrorReporter.log(this, StringLookup.get(4983));
			// At level 22, the temporary calendar is cleared so that a later date picker does not
			// start from a discarded choice.
			if (state == 22)
			{
				DateTimePicker.clearTmpCalendar();
			}
			DeviceContext.getInstance().dispatchRequest(0);
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
	}
	
	/**
	 * Called when the user starts interacting with the activity. <br>
	 * Notifies the session manager that the user is active.
	 */
	@Override
	public void onUserInteraction()
	{
		try
		{
			super.onUserInteraction();
			// Each touch refreshes the session through DeviceContext.
			DeviceContext.touchSession();
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
	}
	
	/**
	 * Called when taking a picture or scanning a barcode.<br>
	 * Acts on the returned intent according to the status code result.
	 * @param requestCode Request code original defined by the calling activity.
	 * @param resultCode The status code identifying the outcome (RESULT_OK for a normal completion).
	 * @param data Contains returned values.
	 */
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		try
		{
			ErrorReporter.log(this, StringLookup.get(4976));
			cancelled = false;
			// Request code 0 is the scanner started by renderPage. Results for any other request
			// code are ignored.
			if (requestCode == 0)
	        {
				ErrorReporter.log(this, StringLookup.get(4977) + resultCode);
				switch (resultCode)
	            {
	            case RESULT_OK:
	            {
	            	// The scanned string is stored under id 12, so getValue(12) returns it as a
	            	// plain String.
	            	String url = data.getStringExtra (StringLookup.get(4981));
	            	inputValues.put (12, url);

	                // The illumination code maps 1 to "0" and 2 to "1". Any other code, including
	                // a missing extra that defaults to 0, also maps to "0". The result is stored
	                // under id 15.
	                Integer illuminationIntegerId = data.getIntExtra(StringLookup.get(4982), 0);
	                Integer illuminationIntegerValue = 0;
	                switch (illuminationIntegerId)
	                {
		                case 1:
		                    illuminationIntegerValue = 0;
		                	break;
		                	
		                case 2:
		                    illuminationIntegerValue = 1;
		                	break;
	                }
	                
	                inputValues.put (15, illuminationIntegerValue.toString());
	
                	// With confirmation needed and a level other than 33 or 34, request 17 is
                	// dispatched. Otherwise 17 is sent as an event.
                	if (TokenRules.needsConfirmation() && (this.state != 33) && (this.state != 34))
	                {
	                	DeviceContext.getInstance().dispatchRequest(17);
	                }
	                else
	                {
	                	DeviceContext.getInstance().dispatchEvent(17);
	                }
	                		
	                break;
	            }
	            	
	            case RESULT_CANCELED:
	            {
	            	// A cancelled scan dispatches request 0, as the back key does.
	            	DeviceContext.getInstance().dispatchRequest(0);
	            	break;
	            }
	            
	            case 2:
	            {
	            	QRCodeScannerSDKException exception = (QRCodeScannerSDKException) data.getSerializableExtra (StringLookup.get(4978));
                    String scannerErrorTitle = EncryptedConfigStore.getActiveConfig().getSettings().getLabel(StringLookup.get(4979)).getText();
                    // The looked-up placeholder in the error label is replaced by the scanner's
                    // numeric error code. The alert shown then carries that text.
                    String scannerErrorMessage = TextUtils2.replaceAll(scannerErrorTitle, StringLookup.get(4980),
                            Integer.toString(exception.getErrorCode()));
	            	WrappedException wrapper = new WrappedException (scannerErrorMessage, exception);
	            	// Set before the alert is shown so that cancelling it dispatches request 0
	            	// rather than cleaning up the session.
	            	cancelled = true;
	            	setRequest (new ErrorInfo (wrapper));
	            	break;
	            }
	            
	            case 3:
	            {
	            	// Result code 3 ends the session the same way finishOrReset does when no scan
	            	// is pending.
	            	exitOnSessionEnd();
	            	break;
	            }
			}
			}
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
	}
	
	/**
	 * Called when the statusbar is to be displayed. <br>
	 * An Options menu should be displayed only if it contains items which select action.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		try
		{
			ErrorReporter.log(this, StringLookup.get(4993));
			// Kept so that resetScreen can clear and close the menu when the page changes.
			optionsMenu = menu;
			// With no pending items the menu is not shown. Otherwise it is rebuilt on every call,
			// with each ParamEntry id as the item id.
			if (menuItems.size() == 0)
			{
				return false;
			}
			menu.clear();
			
			for (ParamEntry menuItem : menuItems)
			{
				
				MenuItem item = menu.add(0, menuItem.getId(), 0, menuItem.getDisplay().getText());
				
				item.setIcon (getIconDrawable (menuItem));
				
			}	
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
		// Also returns true after a caught exception, so a partly built menu can still appear.
		return true;  
	}
	
	/**
	 * Called when an item in the options menu has been selected.<br>
	 * Dispatches the item id as a request.
	 * @param item The selected item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			ErrorReporter.log(this, StringLookup.get(4991) + item.getTitle());
			// The menu item id is the ParamEntry id, and it is dispatched unchanged as a request.
			DeviceContext.getInstance().dispatchRequest(item.getItemId());		
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
		return true;
	}

	@Override
	public void setLevel(int state)
	{
		// setLevel writes the same field that renderPage sets from the page weight, and size2
		// reads it back.
		this.state = state;
	}

	@Override
	public int size2()
	{
		return state;
	}

	/**
	 * Dismisses the pending progress dialog, if any.
	 */
	@Override
	public void reset()
	{	
		try
		{
			ErrorReporter.log(this, StringLookup.get(4974));
			// busy is cleared only when a progress dialog existed. An alert that is still showing
			// keeps it set.
			if (progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
				busy = false;
			}
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
	}
	
	/**
	 * Called by the session manager when a new screen is produced.<br>
	 * Calls the renderPage method to build the output.
	 * @param page Definition of the new screen to display.
	 */
	@Override
	public void setRequest (final Options page)
	{
		// The page is stored on the caller's thread, but rendering is posted to the UI thread. The
		// runnable reads currentPage when it runs, so a later setRequest or showFallbackScreen
		// changes or cancels what gets rendered.
		ErrorReporter.log(this, StringLookup.get(4967) + page.getLabel());
		this.currentPage = page;

		runOnUiThread (new Runnable() {

			@Override
			public void run()
			{
				try
				{
					if (currentPage != null)
					{
						// Old views, timers and dialogs are removed before building the new page.
						resetScreen();
						renderPage (currentPage);
							
						// renderPage creates progressBar only for a LeveledDescriptor segment, so
						// the ticker runs only on pages that have one.
						if (progressBar != null)
						{
							handler.postDelayed (progressTicker, progressInterval);
						}
						
						// resetScreen has already stopped any previous detector, so at most one is
						// running.
						if (currentPage.isVisible())
						{
							timerController = new ShakeDetector (DigipassActivity.this, DigipassActivity.this);
							
							timerController.start();
						}
					}
				}
				catch (Exception e)
				{
					ErrorReporter.showError(e);
				}
				
			}
		});
	}
	
	/**
	 * Called to display messages on the current screen.
	 * @param messageInfo The error message information, such as the error info text and message type
	 */
	@Override 
	public void setRequest(final ErrorInfo messageInfo) 
	{
		// Blocks the calling thread until the UI thread has shown the dialog. A one-element array
		// serves as the flag the runnable can set. When called on the UI thread, runOnUiThread
		// runs the runnable immediately, so the flag is already true before the wait.
		final Lock checkLock = new ReentrantLock();
		final Condition checkCondition = checkLock.newCondition();
		final Boolean [] finished = new Boolean[1];
		finished[0] = false;
		
		runOnUiThread (new Runnable() {

			@Override
			public void run()
			{
				try
				{
					ErrorReporter.log(this, StringLookup.get(1317) + messageInfo.getMessage());

					checkLock.lock();
					// Progress messages show a dialog that cannot be cancelled and that only reset
					// or resetScreen dismiss. Other messages show an alert whose cancel path
					// decides what happens next.
					if (messageInfo.isProgress()) 
					{
						progressDialog = ProgressDialog.show (DigipassActivity.this, null, messageInfo.getMessage(), true, false);
						busy = true;
					}
					else 
					{
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(DigipassActivity.this);
						StringBuffer message = new StringBuffer().append(messageInfo.getMessage());
						messageInfo.getDetails();
						alertDialogBuilder.setMessage (message.toString());
					    alertDialogBuilder.setOnCancelListener (new DialogInterface.OnCancelListener() {

							@Override
							public void onCancel(DialogInterface arg0) 
							{
								try
								{
									// A fatal message finishes the activity, which ends the
									// process. After a scanner error, request 0 is dispatched.
									// Otherwise the session is cleaned up. busy is cleared on all
									// three paths.
									if (messageInfo.isFatal())
									{
										DigipassActivity.this.finish();
									}
									else if (cancelled)
									{
										DeviceContext.getInstance().dispatchRequest(0);
										cancelled = false;
									}
									else
									{
										DeviceContext.getInstance().cleanUpSession();
									}

									busy = false;
								}
								catch (Exception e)
								{
									ErrorReporter.showError(e);
								}
							}});
				    	alertDialog = alertDialogBuilder.show();
				    	View messageView = alertDialog.findViewById(android.R.id.message);
				    	// Moves accessibility focus to the message text. The message view is then
				    	// tagged with an id taken from the message detail.
				    	messageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
				    	ViewIdResolver.applyErrorId (messageView, messageInfo.getDetail());
				    	busy = true;
			    	}
				}
				catch (Exception e)
				{
					ErrorReporter.showError(e);
				}
				finally
				{
					// Runs even after an exception, so the waiting caller is always released.
					finished[0] = true;
					checkCondition.signal();
					checkLock.unlock();
				}
				
			}
		});
		
		checkLock.lock();
		try 
		{
                
			// The loop guards against spurious wakeups. An interrupt ends the wait early without
			// rethrowing.
			while (!finished[0])
			{
				checkCondition.await();
			}
		} 
		catch (InterruptedException e) 
		{
			// Do nothing
		} 
		finally 
		{
			checkLock.unlock();
		}
	}
	
	/**
	 * Called to display choice list messages on the current screen.
	 * @param group The error message information, such as the error info text and title, along with the message type and button titles
	 */
	@Override
	public void setRequest(final ItemGroup group)
	{
		// Uses the same blocking handshake as the ErrorInfo overload. The caller continues only
		// after the list dialog has been built.
		final Lock checkLock = new ReentrantLock();
        final Condition checkCondition = checkLock.newCondition();
        final Boolean [] finished = new Boolean[1];
        finished[0] = false;
		            
        runOnUiThread (new Runnable() {

			@Override
			public void run()
			{
				try
				{
					ErrorReporter.log(this, StringLookup.get(1326) + group.getTitle());
		            checkLock.lock();
					AlertDialog.Builder builder = ViewFactory.createDialogBuilder (DigipassActivity.this, group);
					
					// Maps each list position to its entry's command. Example: entries with
					// commands 17 and 0 become {0→17, 1→0}, so tapping the second row sends 0 to
					// handleInput.
					final Hashtable<Integer, Integer> commandMap = new Hashtable<Integer, Integer>();
					int buttonCount = group.getEntries().size();
					CharSequence [] buttonLabels = new CharSequence [buttonCount];
					for (int i=0;i<buttonCount;i++)
					{
						ItemGroup.Entry entry = (ItemGroup.Entry) group.getEntries().get (i);
						buttonLabels[i] = entry.getLabel();
						commandMap.put (i, entry.getCommand());
					}
					
					builder.setItems (buttonLabels, 
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0, int selected) 
								{
									DeviceContext.getInstance().handleInput (commandMap.get(selected));
									busy = false;
					        	}
					});
					
			    	alertDialog = builder.show();
			    	final ListView listView = alertDialog.getListView();
                    ViewIdResolver.applyPopupId (listView, group.getId());
			    	
			    	// Posted so that it runs after the list has been laid out and has child views.
			    	// Only visible rows are tagged: when the first visible position is 2, child i
			    	// gets the command of entry 2 + i.
			    	listView.post (new Runnable() {
			    		@Override
			    		public void run()
			    		{
			    			int first = listView.getFirstVisiblePosition();
			    			for (int i=0; i<listView.getChildCount(); i++)
			    			{
			    				ViewIdResolver.applyCommandId (listView.getChildAt (i), ((ItemGroup.Entry) group.getEntries().get (first + i)).getCommand());
			    			}
			    		}
			    	});
			    	
			    	busy = true;
				}
				catch (Exception e)
				{
					ErrorReporter.showError(e);
				}
				finally
				{
					finished[0] = true;
					checkCondition.signal();
					checkLock.unlock();
				}
			}
		});
		
		checkLock.lock();
		try 
		{
                
			while (!finished[0])
			{
				checkCondition.await();
			}
		} 
		catch (InterruptedException e) 
		{
			// Do nothing
		} 
		finally 
		{
			checkLock.unlock();
		}
	}

	/**
	 * Returns a String containing the value of the input field, the id of which is passed.
	 * @param id Id of the requested input field.
	 * @return The String representation of the field's value - null if field not found or empty.
	 */
	@Override
	public String getValue(int id)
	{
		ErrorReporter.log(this, StringLookup.get(4965) + id);
		String ret = null;
		try
		{
			// The stored type decides the result. An EditText gives its current text, a String is
			// returned as stored, and other types give null.
			Object value = inputValues.get(id, null);

			if (value == null)
			{
				return null;
			}
			else if (value instanceof EditText)
			{
				ret = ((EditText)value).getText().toString();
			}
			else if (value instanceof DateTimePicker)
			{
		        long time = ((DateTimePicker)value).getTimeLong();
		        
		        // A date and time value can be read once: the entry and the temporary calendar are
		        // cleared, so a second call returns null. The time is returned as a decimal string
		        // of the picker's long value.
		        inputValues.remove(id);
		        DateTimePicker.clearTmpCalendar();
				ret = Long.toString (time);
			}
			else if (value instanceof String)
			{
				ret = (String)value;
			}
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
		return ret;
	}
	
	/**
	 * Called when the end user has chosen to log out.
	 */
	@Override
	public void clear3()
	{
		try
		{
			ErrorReporter.log(this, StringLookup.get(4966));
			// The session is cleared and restarted before finish, which kills the process.
			DeviceContext.getInstance().clearAndRestart();
			finish();
		}
		catch (Exception e)
		{
			ErrorReporter.showError(e);
		}
	}
	
	@Override
	public void setName(final String fileName)
	{
	}
	
	/**
	 * @param menuItem The menu item whose icon is loaded.
	 * @return the BitmapDrawable icon of the menu item, scaled to the display density
	 */
	private BitmapDrawable getIconDrawable (ParamEntry menuItem) throws WrappedException
	{
		// Scales the asset bitmap to a square whose side is the density-dependent dimension.
		// Setting the target density to DENSITY_DEFAULT stops Android from scaling it a second
		// time.
		final int densityCorrectedDimension = app.ui.ids.ViewFactory.getDensityBucket (this.displayMetrics);
		
		Bitmap bitmap = app.ui.ids.ViewFactory.loadAssetBitmap(menuItem.getDisplay().getImageName()).getBitmap();
		Bitmap iconBitmap = Bitmap.createScaledBitmap (bitmap, densityCorrectedDimension, densityCorrectedDimension, true);

		BitmapDrawable bitmapDrawable = new BitmapDrawable (getResources(), iconBitmap);
		bitmapDrawable.setTargetDensity (DisplayMetrics.DENSITY_DEFAULT);

		return bitmapDrawable;
	}
	
	/**
	 * Resets and/or erases all views before a new page is rendered.<br>
	 * Releases memory used by the ShakeDetector and any existing progress bar.
	 */
	private void resetScreen()
	{
		// Runs on the UI thread, either from posted runnables or from lifecycle and receiver
		// callbacks.
		InputMethodManager imm = (InputMethodManager)getSystemService (StringLookup.get(4964));
		
		if (getCurrentFocus() != null)
		{
			imm.hideSoftInputFromWindow (getCurrentFocus().getWindowToken(), 0);
		}
		// Typed text is cleared from each EditText before the references are dropped, so it does
		// not stay in views that are no longer on screen.
		for (int i=0; i<inputValues.size(); i++)
		{
			Object obj = inputValues.get (inputValues.keyAt (i));
			if (obj instanceof EditText)
			{
				((EditText)obj).getText().clear();
			}
		}
		inputValues.clear();
		menuItems.clear();
		if (optionsMenu != null)
		{
			optionsMenu.clear();
			optionsMenu.close();
		}
		if (timerController != null)
		{
			timerController.stop();
			timerController = null;
		}
		if (progressBar != null)
		{
			// Stopping the ticker and resetting SessionTimer go together with dropping the bar, so
			// no tick acts on an old page.
			handler.removeCallbacks (progressTicker);
			SessionTimer.getInstance().reset();
			progressBar = null;
		}
		if ((alertDialog != null) && alertDialog.isShowing())
		{
			// Dismissing a dialog programmatically does not run the cancel listener, so busy is
			// cleared here directly.
			alertDialog.dismiss();
			busy = false;
		}
		if ((progressDialog != null) && progressDialog.isShowing())
		{
			progressDialog.dismiss();
			busy = false;
		}
	}

	/**
	 * Handles the creation of a portal screen.<br>
	 * Either starts the QR code scanner or calls appropriate methods of the ViewBuilder class to populate and add views.
	 * @param page Definition of the new portal screen.
	 * @throws WrappedException 
	 */
	@SuppressLint("NewApi")
	private void renderPage (Options page) throws WrappedException
	{
		// The level is updated before any branch, so the scanner path also records the page
		// weight.
		this.state = page.getWeight();
		
		// An enabled page starts the scanner instead of building views. The page width selects the
		// flash-mode extra: 0 gives 1, 1 gives 2, and any other value gives 3.
		if (page.isEnabled())
		{
			Intent intent = new Intent (this, KillableQRCodeScannerSDKActivity.class);
			String flashModeKey = StringLookup.get(4953);
			
			switch (page.getWidth())
			{
			case 0:
				intent.putExtra (flashModeKey, 1);
				break;

			case 1:
				intent.putExtra (flashModeKey, 2);
				break;
				
			default:
				intent.putExtra (flashModeKey, 3);
				break;
			}
			
			// Request code 0 routes the result to onActivityResult. awaitingScanResult keeps the
			// activity alive while the scanner is in front.
			startActivityForResult (intent, 0);

			awaitingScanResult = true;
		}
		else
		{
			// Clears the splash screen or the previous page before inflating the header.
			this.rootLayout.removeAllViews();
			
			boolean locked = page.isLocked();

			boolean eulaPage = (page.getWeight() == 40);

			LayoutInflater inflater = (LayoutInflater)getSystemService (StringLookup.get(4954));
	        inflater.inflate(R.layout.header, rootLayout);
			TextView headerTextView = (TextView) findViewById(R.id.header_title);
			RelativeLayout container = (RelativeLayout)findViewById(R.id.header_container);
			ImageButton optionsMenuBtn = (ImageButton) findViewById(R.id.header_settings);
			headerTextView.setTypeface (Typeface.DEFAULT_BOLD);
			
			// Width of the first flagged menu icon, or 0 if there is none. The header title must
			// fit in the screen width minus this width.
			int width = 0;
			List<Payload> segments = page.getSegments();
			if (segments != null)
			{
				Iterator<Payload> segmentIterator = segments.iterator();
				while (segmentIterator.hasNext())
				{
					Payload segment = segmentIterator.next();
					if (segment instanceof ParamEntry)
					{
						ParamEntry menuItem = (ParamEntry)segment;
						if (menuItem.isFlagged())
						{
							width = getIconDrawable(menuItem).getBitmap().getWidth();
							break;
						}
					}
				}
			}
			
			FontStyle headerStyle = page.getHeader();

			headerTextView.setText (page.getLabel());
			headerTextView.sendAccessibilityEvent (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
			if (headerStyle == null)
			{
				int screenWidth = 0;
				if (Build.VERSION.SDK_INT < 13)
				{
					screenWidth = getWindowManager().getDefaultDisplay().getWidth();
				}
				else
				{
					Point size = new Point();
					getWindowManager().getDefaultDisplay().getSize(size);
					screenWidth = size.x;
				}

				// Shrink the title until it fits next to the settings icon
				float textSize = headerTextView.getTextSize();
				// Applies the size first and then tests the fit, so the size left on the view is
				// the last one that was measured. Example: a screen 1080 wide with a 96-wide icon
				// gives 984. Sizes 60, 59 and so on are tried until the label measures at most
				// 984.
				do
				{
					headerTextView.setTextSize (TypedValue.COMPLEX_UNIT_PX, textSize);
					textSize--;
				}
				while (headerTextView.getPaint().measureText (page.getLabel()) > (screenWidth - width));
				headerTextView.setTextColor (Color.rgb (page.getStrokeColor().getRed(), page.getStrokeColor().getGreen(), page.getStrokeColor().getBlue()));
				headerTextView.setGravity (Gravity.CENTER_HORIZONTAL);
			}
			else
			{
				ViewFactory.applyTextStyle (this, headerTextView, headerStyle, null);
			}

			// The header container takes its background color from the page's line style.
			container.setBackgroundColor (Color.rgb (page.getLineStyle().getRed(), page.getLineStyle().getGreen(), page.getLineStyle().getBlue()));

			int orientation = getResources().getConfiguration().orientation;
			
			String backgroundPath = page.getCaption();

			// A NamedRef as the first segment turns the whole body into the agreement screen. No
			// other segments are rendered in that case.
			if (page.getSegments() != null && page.getSegments().get(0) instanceof NamedRef)
			{
				renderEula (page, (NamedRef)page.getSegments().get(0));
			}
			else
			{
				// The scroll layout takes the page background, text color, format, lock flag and
				// agreement flag. Content and buttons are added into it.
				LinearLayout scrollLayout = app.ui.ids.ViewFactory.createScrollLayout (rootLayout, backgroundPath, page.getTextColor(), page.getFormat(), locked, eulaPage);
				ViewIdResolver.applyViewId (scrollLayout, page.getWeight());
				
				visibleViews.clear();

				addContentViews (page.getSegments(), locked, scrollLayout, page.getBorder(), page.getFooter());
				addButtons (page.getGlyphs(), locked, scrollLayout, page.getBorder());
				
				// Runs after both content and buttons, so the background sees every collected
				// view.
				ScaledBackgroundDrawable.setSiblingViews (visibleViews);
			}
		}
	}
	
	/**
	 * Inflates the agreement layout, applies the scaled background, fills the text from an asset
	 * and wires two buttons from the page glyphs. Any failure is rethrown as a WrappedException.
	 */
	@SuppressLint("NewApi")
	public void renderEula (Options page, NamedRef eula) throws WrappedException
    {
        try
        {
            LayoutInflater inflater = (LayoutInflater)getSystemService (StringLookup.get(4968));
            inflater.inflate(R.layout.eula, rootLayout);

            RelativeLayout eulaView = (RelativeLayout)findViewById(R.id.eula_container);
            
            if (page.getTextColor() != null)
            {
            	app.ui.ids.ViewFactory.applyBackgroundColor (page.getTextColor(), eulaView);
            }
            
            BitmapDrawable drawable = app.ui.ids.ViewFactory.loadAssetBitmap (page.getCaption());
            
            ScaledBackgroundDrawable scaledResourceDrawable = new ScaledBackgroundDrawable (eulaView, drawable, page.getFormat());
            
            // View.setBackground exists only from SDK 16, so older levels use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16)
            {
            	eulaView.setBackgroundDrawable (scaledResourceDrawable);
            }
            else
            {
            	eulaView.setBackground (scaledResourceDrawable);
            }
            
            ViewIdResolver.applyViewId (eulaView, page.getWeight());

            TextView eulaTextView = (TextView)eulaView.findViewById(R.id.eula_text);

            String text = readAssetText (eula.getFileName());

            // Append the text in chunks of at most 4096 characters, split at a separator where possible
            while (text.length() > 0)
            {
            	String chunk;
            	int lastLineFeedOffset = -1;

        		// Example: 10000 characters with the last separator of the first window at offset
        		// 4000. Offsets 0 to 3999 are appended, one character after them is dropped, and
        		// 5999 remain. A window with no separator is appended whole, 4096 characters.
        		int endPos = (text.length() > 4096) ? 4096 : text.length();

            	chunk = text.substring (0, endPos);
            	
            	if (endPos == 4096)
            	{
            		lastLineFeedOffset = chunk.lastIndexOf (StringLookup.get(4969));

            		if (lastLineFeedOffset != -1)
            		{
            			chunk = chunk.substring (0, lastLineFeedOffset);
            		}
            	}
            	
                eulaTextView.append (chunk.toString());

                // One extra character is skipped only when the chunk was cut at a separator.
                text = text.substring (chunk.length() + ((lastLineFeedOffset != - 1) ? 1 : 0));
            }

            ViewFactory.applyTextStyle (this, eulaTextView, eula.getStyle(), null);
            
            // Reads exactly the first two glyphs. Command 17 goes to the OK button, which
            // dispatches 17. Any other command goes to the cancel button, which dispatches 0.
            for (int i=0; i<2; i++)
            {
            	FlaggedSlot commandFF = (FlaggedSlot)page.getGlyphs().get (i);
            	
            	Button button;
            	
            	if (commandFF.getCommand() == 17)
            	{
            		button = (Button)eulaView.findViewById(R.id.command_ok);
            		ViewIdResolver.applyCommandId (button, commandFF.getCommand());
            		
            		button.setOnClickListener (new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0)
                        {
                        	DeviceContext.getInstance().dispatchRequest(17);
                        }
                    });
            	}
            	else
            	{
            		button = (Button)eulaView.findViewById(R.id.command_cancel);
            		ViewIdResolver.applyCommandId (button, commandFF.getCommand());
            		
            		button.setOnClickListener (new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0)
                        {
                        	DeviceContext.getInstance().dispatchRequest(0);
                        	}
                    });
            	}
            	
            	button.setText (commandFF.getTitle().getText());
            }
        }
        catch (Exception e)
        {
            throw new WrappedException (StringLookup.get(4970), e);
        }
    }
	
	/**
	 * Reads the text contents within a file in the assets folder designed to contain only text.
	 * @param assetName The name of the asset file to read.
	 * @return The asset contents as a String object.
	 * @throws WrappedException if an error occurs, such as a missing asset file or a problems reading the file.
	 */
	public String readAssetText (String assetName) throws WrappedException, IOException
	{
		InputStream stream = null;
		try
		{
			stream = DPMobileApplication.getAssetManager().open (StringLookup.get(4971) + assetName);
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			int nextByte = stream.read();
			while (nextByte != -1)
			{
				byteBuffer.write (nextByte);
    			nextByte = stream.read();
			}

			return byteBuffer.toString();
		}
		catch (Resources.NotFoundException e)
		{
			// A missing resource and a read failure each produce a WrappedException with its own
			// message.
			throw new WrappedException (StringLookup.get(4973), e);
		}

		catch (IOException e)
		{
			throw new WrappedException (StringLookup.get(4972), e);
		}
		finally
		{
			// The stream is closed on every path. An IOException from close itself propagates, as
			// the throws clause allows.
			if (stream != null)
			{
				stream.close();
			}
		}
	}

	/**
	 * Creates the views for a list of portal elements.
	 * @param contentList The list of portal elements which have to be translated into views.
	 * @param strongBackground Boolean indicating whether or not the views must have a strong background image, as the second level screens.
	 * @param contentLayout The LinearLayout where the content view are to be added.
	 */
	private void addContentViews (List<Payload> contentList, boolean strongBackground, LinearLayout contentLayout, FontStyle borderStyle, FontStyle fontStyle) throws WrappedException
	{
		if (contentList != null)
		{
			// The loop runs over a copy of the page's list rather than the list itself.
			ArrayList<Payload> cleanContentList = new ArrayList<Payload>(contentList.size());
			for (Payload element : contentList)
			{
				cleanContentList.add(element);
			}
			
			for (Payload element : cleanContentList)
			{
				// The first matching instanceof branch wins, so reordering branches can change
				// which builder handles a subtype.
				if (element instanceof OptionSet)
				{
					OptionSet option = (OptionSet) element;
					EditText field = ViewFactory.addEditTextField (this, option, contentLayout, strongBackground, visibleViews, fontStyle);
					// Registered under the option id so that getValue reads the field's text.
					inputValues.put (option.getId(), field);
				}
				else if (element instanceof TokenRecord)
				{
					TokenRecord pair = (TokenRecord) element;
					TextView label = ViewFactory.createLabel(this, pair.getSession().getText(), pair.getSession().getStyle(), null);
					ViewIdResolver.applyStringId (label, pair.getLabel());
					contentLayout.addView(label);

					TextView value = ViewFactory.createLabel(this, pair.getDecoder().getText(), pair.getDecoder().getStyle(), null);
					ViewIdResolver.applyStringId(value, pair.getToken());
					contentLayout.addView(value);
					// Adds extra bottom padding, scaled for the display from 12, under each value
					// label.
					int paddingTop = value.getPaddingTop();
					value.setPadding(value.getPaddingLeft(), paddingTop, value.getPaddingRight(),
							value.getPaddingBottom() + app.ui.ids.ViewFactory.scaleForDisplay(12));
				}
				else if (element instanceof ParamEntry)
				{
					ParamEntry menuItem = (ParamEntry)element;
					// A flagged item becomes the header settings button. Any other item becomes a
					// table row.
					if (menuItem.isFlagged())
					{
						ImageButton optionsMenuBtn = (ImageButton) findViewById(R.id.header_settings);
						ViewFactory.setupImageButton (optionsMenuBtn, menuItem, getIconDrawable (menuItem));
					}
					else
					{
						ViewFactory.addTable(menuItem, contentLayout, state, displayMetrics, currentPage.isVisible(), strongBackground, visibleViews);
					}
				}
				else if (element instanceof SessionPair)
				{
					ViewFactory.addSplitTextRow(this, (SessionPair) element, contentLayout, strongBackground, visibleViews);
				}
				else if (element instanceof Bundle2)
				{
					ViewFactory.addSection(this, (Bundle2) element, contentLayout, strongBackground, visibleViews);
				}
				else if (element instanceof LeveledDescriptor)
				{
					LeveledDescriptor time = (LeveledDescriptor) element;
					
					SessionTimer.getInstance().reset();
					// The duration is 1000 times the level, so level 30 gives 30000. Assigning
					// progressBar here lets setRequest start the ticker and lets resetScreen clean
					// it up.
					int elapsed = 1000 * time.getLevel();
					SessionTimer.getInstance().setDuration (elapsed);
					progressBar = (ProgressBar)LayoutInflater.from (this).inflate (R.layout.progressbar, null);

					app.ui.ids.ViewFactory.addProgressRow (progressBar, time, contentLayout, elapsed, strongBackground, visibleViews);
				}
				else if (element instanceof TimedEntry)
				{
					// Date Picker
					TimedEntry dateTimePicker = (TimedEntry) element;
			        
					// Reuse the previously selected date and time, if any
					if (DateTimePicker.getTmpCalendar() != null)
					{
						// Reuses a temporary calendar left over from an earlier visit, so the
						// picker reopens on the previous choice.
						datePickerHolder = DateTimePicker.create (dateTimePicker, DateTimePicker.getTmpCalendar(), contentLayout);
					}
					else
					{
						datePickerHolder = DateTimePicker.create (dateTimePicker, null, contentLayout);
					}
					// Init with last year-month-day selected..
					DateTimePicker.getDatePicker().init (DateTimePicker.getDatePicker().getYear(), DateTimePicker.getDatePicker().getMonth(), DateTimePicker.getDatePicker().getDayOfMonth(), 
							new DatePicker.OnDateChangedListener() {
							@SuppressLint("NewApi")
							@Override
							public void onDateChanged(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
								// Re-initialising the date picker with its own current date only
								// attaches this listener. Each date change combines the new date
								// with the picker's current time into the temporary calendar,
								// using a looked-up time zone.
								Calendar newDate = Calendar.getInstance(TimeZone.getTimeZone (StringLookup.get(1467)));
								TimePicker timePicker = DateTimePicker.getTimePicker();
								int hour, minute;
								// TimePicker.getHour and getMinute exist only from SDK 23. Older
								// levels use the deprecated getters.
								if (Build.VERSION.SDK_INT < 23)
								{
									hour = timePicker.getCurrentHour();
									minute = timePicker.getCurrentMinute();
								}
								else
								{
									hour = timePicker.getHour();
									minute = timePicker.getMinute();
								}
								newDate.set(year, monthOfYear, dayOfMonth, hour, minute);
								DateTimePicker.setTmpCalendar(newDate);
							}
					});
					// A time change combines the picker's current date with the new time and
					// stores the result in the temporary calendar.
					DateTimePicker.getTimePicker().setOnTimeChangedListener (new TimePicker.OnTimeChangedListener() {

						@Override
						public void onTimeChanged (TimePicker arg0, int hourOfDay, int minute) 
						{
							Calendar newDate = Calendar.getInstance (TimeZone.getTimeZone (StringLookup.get(1482)));
							newDate.set (DateTimePicker.getDatePicker().getYear(), DateTimePicker.getDatePicker().getMonth(), DateTimePicker.getDatePicker().getDayOfMonth(), hourOfDay, minute);
							DateTimePicker.setTmpCalendar (newDate);
						}
					});
					// The holder is stored so that getValue can return the selected time once.
					inputValues.put (dateTimePicker.getId(), datePickerHolder);
				}
				else if (element instanceof Descriptor)
				{
					TextView textView = ViewFactory.createTextView ((Descriptor) element);
					// Only pages with a strong background track their views for
					// ScaledBackgroundDrawable.
					if (strongBackground) 
					{
						visibleViews.add (textView);
					}
					contentLayout.addView (textView);
				}
                else if (element instanceof SettingsHolder)
				{
	                ViewFactory.addSeparator( ((SettingsHolder)element).getTable(), contentLayout, state, this.currentPage.isVisible(), strongBackground, visibleViews);
				}
				else if (element instanceof SlotPair)
				{
					ViewFactory.addButtonRow(this, (SlotPair) element, contentLayout, strongBackground, visibleViews, borderStyle);
				}

			}
		}
	}
	
	
	/**
	 * Creates and adds the buttons at the bottom of the current screen.
	 * @param buttonList The ArrayList of FlaggedSlot information.
	 * @param strongBackground Boolean indicating whether or not the buttons must have a strong background image, as the second level screens.
	 * @param contentLayout The LinearLayout where the button list layout is to be added.
	 */
	private void addButtons (List<FlaggedSlot>buttonList, boolean strongBackground, LinearLayout contentLayout, FontStyle style)
	{
		// Adds one row of buttons. Null and hidden entries are skipped, but the row is added even
		// if every entry is skipped.
		Button newButton;

		if (buttonList != null)
		{
			LinearLayout buttonLayout = ViewFactory.createRow(this);
	
			contentLayout.addView (buttonLayout);
			for (FlaggedSlot button : buttonList)
			{
				if ((button == null) || button.isHidden())
				{
					// Skip missing or hidden commands
					continue;
				}
				
				// weightedRowParams comes from the implemented UiConstants. Each button carries
				// its command, and DeviceContext is the click listener for all of them.
				newButton = ViewFactory.createButton (this, button.getCommand(), button.getTitle().getText(), weightedRowParams, style);
				buttonLayout.addView (newButton);
	
				// The cast requires DeviceContext to implement View.OnClickListener. Otherwise a
				// ClassCastException is thrown.
				newButton.setOnClickListener ((View.OnClickListener) DeviceContext.getInstance());
				
				if (strongBackground)
				{
					visibleViews.add (newButton);
				}
			}
		}
	}
	
	private void showMessageDialog (String message, DialogInterface.OnClickListener listener)
	{
		// The dialog cannot be cancelled, so it closes only through OK, which runs the listener.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder (this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		alertDialogBuilder.setCancelable (false);
		alertDialogBuilder.setMessage (message);
		alertDialogBuilder.setPositiveButton (android.R.string.ok, listener);
		alertDialogBuilder.create().show();
	}
	
	/**
	 * Called from exitOnSessionEnd with true and from handleNotification with false, possibly off
	 * the UI thread. The session state is updated at once, and the views are rebuilt in a posted
	 * runnable.
	 */
	private void showFallbackScreen(final boolean keepSession)
	{
	    ErrorReporter.log(this, StringLookup.get(4952));
		DeviceContext.getInstance().endSession(keepSession);
		
		// Without a current page, the next onResume starts intent handling instead of
		// re-rendering.
		currentPage = null;
		awaitingScanResult = false;
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() {
				try
				{
					// Clears inputs, timers and dialogs before showing the splash screen with the
					// application name.
					resetScreen();
					rootLayout.removeAllViews();
		            String appName = ConfigStore.lookup(StringLookup.get(156));
		             
		            ViewFactory.showSplashScreen(DigipassActivity.this, rootLayout, StringLookup.get(157) + appName);
				}
				catch (Exception e)
				{
					ErrorReporter.showError (e);
				}
			}
		});
	}
}
