package availability;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import availability.pm.PackageHelper;
import app.main.___11;

public class SignatureVerifier {
	private static SignatureVerifier sInstance;
	private final Context appContext;

	private SignatureVerifier(Context context) {
		this.appContext = context.getApplicationContext();
	}

	public static SignatureVerifier getInstance(Context context) {
		com.google.android.gms.common.internal.p.a(context);
		synchronized (SignatureVerifier.class) {
			if (sInstance == null) {
				DynamiteCertCheck.setAppContext(context);
				sInstance = new SignatureVerifier(context);
			}
			return sInstance;
		}
	}

	public boolean isCallerAllowed(int uid)
	{
		String[] packageNames = PackageHelper.from(appContext).getPackagesForUid(uid);
		CheckResult result;
		if ((packageNames == null) || (packageNames.length == 0)) {
			result = CheckResult.failure(___11.___28(1597));
		}
		else
		{
			result = null;
			int count = packageNames.length;
			for (int j = 0; j < count; j++)
			{
				result = verifyPackageName(packageNames[j], uid);
				if (result.allowed) {
					break;
				}
			}
		}
		result.logResult();
		return result.allowed;
	}

	/**
	 * Accepts the package if it matches the first known certificate, or any known certificate when
	 * the check of {@link PlayServicesUtil#isPlayServicesValid} passes.
	 */
	public boolean isPackageAllowed(PackageInfo packageInfo){
		if (packageInfo == null)
			return false;
		if (isSignatureValid(packageInfo, false)){
			return true;
		}
		if (isSignatureValid(packageInfo, true)){
			if (PlayServicesUtil.isPlayServicesValid(appContext)){
				return true;
			}
			else{
				Log.w(___11.___28(1598), ___11.___28(1599));
				return false;
			}
		}
		else{
			return false;
		}
	}

	/**
	 * If {@code allCertificates} is true then it will compare the certificate with all known certificates. Otherwise it will only compare with the first one.
	 */
	public static boolean isSignatureValid(PackageInfo packageInfo, boolean allCertificates){
		// Ensure that we have a valid PackageInfo and that the "signatures" field is not null.
		if (packageInfo == null || packageInfo.signatures == null){
			return false;
		}

		SignatureBase certificate = allCertificates ? findMatchingSignature(packageInfo, KnownCertificates.GOOGLE_CERTIFICATES) : findMatchingSignature(packageInfo,
				KnownCertificates.GOOGLE_CERTIFICATES[0]);

		// Valid when one of the known certificates matched.
		return certificate != null;
	}

	private final CheckResult verifyPackage(PackageInfo packageInfo)
	{
		boolean playServicesValid = PlayServicesUtil.isPlayServicesValid(appContext);
		if (packageInfo == null) {
			return CheckResult.failure(___11.___28(1594));
		}

		Signature[] signatures = packageInfo.signatures;
		if (signatures.length != 1) {
			return CheckResult.failure(___11.___28(1595));
		}

		GoogleCertificate certificate = new GoogleCertificate(signatures[0].toByteArray());

		String packageName = packageInfo.packageName;
		CheckResult result = DynamiteCertCheck.verifyCertificate(packageName, certificate, playServicesValid);
		if (result.allowed)
		{
			ApplicationInfo appInfo = packageInfo.applicationInfo;
			// Debuggable packages are rejected here.
			if ((appInfo != null) && ((appInfo.flags & 2) != 0)
					&& (!playServicesValid || DynamiteCertCheck.verifyCertificate(packageName, certificate, false).allowed))
			{
				return CheckResult.failure(___11.___28(1596));
			}
		}
		return result;
	}

	private final CheckResult verifyPackageName(String packageName, int uid)
	{
		try
		{
			CheckResult result = verifyPackage(PackageHelper.from(appContext).getPackageInfoForUid(packageName, PackageManager.GET_SIGNATURES, uid));
			return result;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			String str1 = ___11.___28(1591);
			String str2 = String.valueOf(packageName);
			return CheckResult.failure(str2.length() != 0 ? str1.concat(str2) : new String(str1));
		}
	}

	/**
	 * Finds the known certificate that matches the single signature of the given package.
	 * @param packageInfo the package to verify
	 * @param knownCertificates the array of certificates to match with, which must not be null
	 * @return the matching certificate instance or null
	 */
	private static SignatureBase findMatchingSignature(PackageInfo packageInfo, SignatureBase... knownCertificates){
		Signature[] signatures = packageInfo.signatures;

		if (signatures == null){
			return null;
		}

		if (signatures.length != 1){
			Log.w(___11.___28(1592), ___11.___28(1593));
			return null;
		}
		GoogleCertificate googleCertificate = new GoogleCertificate(signatures[0].toByteArray());

		for (int i = 0; i < knownCertificates.length; i++){
			if (knownCertificates[i].equals(googleCertificate)){
				return knownCertificates[i];
			}
		}

		return null;
	}

}
