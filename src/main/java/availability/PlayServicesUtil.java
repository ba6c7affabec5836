/*
 * Checks whether a looked-up package is present, signed with a known certificate, recent enough
 * and enabled, returning small status codes, and offers helpers for its context, resources and
 * version. isGooglePlayServicesAvailable checks the caller's manifest version and then runs
 * validatePlayServices; isPlayServicesValid caches its answer in two static flags.
 * SignatureVerifier.getInstance is called before signature checks, which on first use also hands
 * the context to DynamiteCertCheck.
 */
package availability;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.UserManager;
import android.util.Log;

import com.google.android.gms.common.internal.n0;
import com.google.android.gms.common.util.h;
import com.google.android.gms.common.util.k;
import com.google.android.gms.common.util.n;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import availability.pm.PackageHelper;
import app.main.___11;

public class PlayServicesUtil {

	/**
	 * The version code that the manifest metadata has to match.
	 */
	@Deprecated
	public static final int EXPECTED_VERSION_CODE;

	static {
		// Assigned in the static block, so the field is not a compile-time constant and callers
		// read it at run time.
		EXPECTED_VERSION_CODE = 0;
		___11.___33(PlayServicesUtil.class, 57);
	}

	/**
	 * Returns the text for the given status code.
	 */
	@Deprecated
	public static String getErrorString(int connectionResult) {
		return c.a.a.a.c.b_2.c(connectionResult);
	}

	/**
	 * Creates a context for the looked-up package with its code included.
	 *
	 * @param context a Context to use to generate the new package context.
	 * @return the context, or null if the package is not installed.
	 */
	public static Context getRemoteContext(Context context) {
		try {
			// CONTEXT_INCLUDE_CODE lets classes of that package be loaded; null only when the
			// package is not found.
			return context.createPackageContext(___11.___28(1632), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Gets the resources of the looked-up package.
	 *
	 * @param context a Context to use to get the resources.
	 * @return the resources, or null if the package is not installed.
	 */
	public static Resources getRemoteResources(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			return pm.getResourcesForApplication(___11.___28(1634));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isPlayServicesValid(Context context) {
		// The lookup runs once per process: finally sets sChecked even when the package is
		// missing, which leaves sGooglePlayValid false.
		if (!sChecked) {
			try {
				PackageInfo info = PackageHelper.from(context).getPackageInfo(___11.___28(1635), PackageManager.GET_SIGNATURES);
				SignatureVerifier.getInstance(context);

				// True only when the package matches a known certificate other than the first, for
				// example index 1 of the two-entry list.
				if (info != null && !SignatureVerifier.isSignatureValid(info, false) && SignatureVerifier.isSignatureValid(info, true)) {
					sGooglePlayValid = true;
				} else {
					sGooglePlayValid = false;
				}

			} catch (PackageManager.NameNotFoundException e) {
				Log.w(___11.___28(1636), ___11.___28(1637), e);
			} finally {
				sChecked = true;
			}
		}

		// Even with a false cached result, the method returns true whenever h.a() is false.
		return sGooglePlayValid || !h.a();
	}

	@TargetApi(18)
	public static boolean isUserRestricted(Context context) {
		if (k.d()) {
			UserManager um = (UserManager) context.getSystemService(___11.___28(1638));
			Bundle restrictionsBundle = um.getApplicationRestrictions(context.getPackageName());

			if (restrictionsBundle != null) {
				String restriction = restrictionsBundle.getString(___11.___28(1639));

				// Calling equals on the looked-up string makes a missing restriction yield false.
				if (___11.___28(1640).equals(restriction)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Checks the installed package against the expected version, signature and state.
	 *
	 * @return 0 on success, otherwise a non-zero status code.
	 */
	@Deprecated
	public static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {

		try {
			// Probing the resource only logs on failure; the check continues either way.
			context.getResources().getString(ServiceErrorCodes.common_google_play_services_unknown_issue);
		} catch (Throwable t) {
			Log.e(___11.___28(1614), ___11.___28(1615));
		}

		String packageName = context.getPackageName();
		// The manifest version check is skipped for the looked-up package itself or when
		// sBypassVerification is set; a missing version (0) and a mismatch both throw.
		if (!___11.___28(1616).equals(packageName) && !sBypassVerification.get()) {
			int version = n0.b(context);
			if (version == 0) {
				throw new IllegalStateException(___11.___28(1620));
			}
			int expected = EXPECTED_VERSION_CODE;
			if (version != expected) {
				throw new IllegalStateException(new StringBuilder(320).append(___11.___28(1617)).append(expected).append(___11.___28(1618)).append(version)
						.append(___11.___28(1619)).toString());
			}
		}
		// The second argument decides whether the companion package is also checked.
		return validatePlayServices(context, !h.c(context) && !h.d(context), minApkVersion);
	}

	@Deprecated
	public static boolean isUserRecoverableError(Context context, int errorCode) {
		// Code 18 is always recoverable, code 1 only when the looked-up package is enabled, all
		// others never.
		switch (errorCode) {
			default:
				return false;

			case 18:
				return true;

			case 1:
				return isPackageEnabled(context, ___11.___28(1633));
		}
	}

	@Deprecated
	public static boolean isUserRecoverableCode(int code) {
		// These are the non-zero codes validatePlayServices returns: 1 missing, 2 too old, 3
		// disabled, 9 signature or companion failure.
		switch (code) {
			case 1:
			case 2:
			case 3:
			case 9:
				return true;

			default:
				return false;
		}
	}

	/*
	 * Internals
	 */

	private static boolean sGooglePlayValid;
	private static boolean sChecked;

	public static final AtomicBoolean sSkipChecks = new AtomicBoolean();
	private static final AtomicBoolean sBypassVerification = new AtomicBoolean();

	@TargetApi(21)
	public static boolean isPackageEnabled(Context context, String packageName) {

		// For this one package only the enabled flag counts; user restrictions are not consulted.
		boolean skipRestrictionCheck = packageName.equals(___11.___28(1631));

		// When k.g() holds, pending install sessions are scanned first; failing to list them
		// returns false without checking the installed package.
		if (k.g()) {
			List<PackageInstaller.SessionInfo> sessions;
			try {
				sessions = context.getPackageManager().getPackageInstaller().getAllSessions();
			} catch (Exception e) {
				return false;
			}
			// A pending install session counts as present.
			for (final PackageInstaller.SessionInfo info : sessions) {
				if (packageName.equals(info.getAppPackageName())) {
					return true;
				}
			}
		}

		PackageManager pm = context.getPackageManager();
		try {
			// GET_UNINSTALLED_PACKAGES also finds packages removed while their data was kept.
			ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			if (skipRestrictionCheck) {
				return info.enabled;
			}
			if (info.enabled && !isUserRestricted(context)) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			// not installed
		}

		return false;
	}

	// Checks presence, signature, version and enabled state of the package.
	private static int validatePlayServices(Context context, boolean isSystemApp, int minApkVersion) {
		com.google.android.gms.common.internal.p.a(minApkVersion >= 0);
		PackageManager pm = context.getPackageManager();
		PackageInfo companionInfo = null;

		// The companion is looked up only for isSystemApp; if it is missing the result is 9 before
		// the main package is examined.
		if (isSystemApp) {
			try {
				companionInfo = pm.getPackageInfo(___11.___28(1623), PackageManager.GET_SIGNATURES | PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
				Log.w(___11.___28(1622), ___11.___28(1624));
				return 9;
			}
		}

		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(___11.___28(1621), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			Log.w(___11.___28(1622), ___11.___28(1630));
			return 1;
		}

		SignatureVerifier.getInstance(context);
		// Passing true accepts a match with any known certificate.
		if (!SignatureVerifier.isSignatureValid(packageInfo, true)) {
			Log.w(___11.___28(1622), ___11.___28(1625));
			return 9;
		}

		// Both packages have to carry the same signing certificate.
		if (isSystemApp && (!SignatureVerifier.isSignatureValid(companionInfo, true) || !companionInfo.signatures[0].equals(packageInfo.signatures[0]))) {
			Log.w(___11.___28(1622), ___11.___28(1626));
			return 9;
		}

		// Both version codes pass through the same util.p.a before comparing, so the raw codes are
		// not compared directly.
		if (com.google.android.gms.common.util.p.a(packageInfo.versionCode) < com.google.android.gms.common.util.p.a(minApkVersion)) {
			int toLog = packageInfo.versionCode;
			Log.w(___11.___28(1622),
					new StringBuilder(77).append(___11.___28(1627)).append(minApkVersion).append(___11.___28(1628)).append(toLog).toString());
			return 2;
		}

		// packageInfo.applicationInfo can be null, so it is fetched separately; failure returns 1
		// as if missing.
		ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		if (applicationInfo == null) {
			try {
				applicationInfo = pm.getApplicationInfo(___11.___28(1621), 0);
			} catch (PackageManager.NameNotFoundException e) {
				Log.wtf(___11.___28(1622), ___11.___28(1629), e);
				return 1;
			}
		}

		// Reached only after presence, signature and version pass, so 3 means disabled and 0 means
		// fully usable.
		if (!applicationInfo.enabled) {
			return 3;
		}

		return 0;
	}

	@TargetApi(19)
	@Deprecated
	public static boolean isAppOpAllowed(final Context context, final int uid, String packageName) {
		return n.a(context, uid, packageName);
	}

	@Deprecated
	public static int getInstalledVersionCode(Context context) {

		// Returns 0 when the package is not installed, so 0 doubles as absent.
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(___11.___28(1611), 0);

		} catch (PackageManager.NameNotFoundException e) {
			Log.w(___11.___28(1612), ___11.___28(1613));
			return 0;
		}

		return packageInfo.versionCode;
	}
}
