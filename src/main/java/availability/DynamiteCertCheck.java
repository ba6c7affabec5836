/*
 * Asks a certificate checker loaded through DynamiteModule whether a package and certificate are
 * allowed, returning a CheckResult. setAppContext must run before any query, since the loader and
 * the package manager both come from the stored context; the loader is created once and shared by
 * all later calls.
 */
package availability;

import android.content.Context;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.common.internal.k0;
import com.google.android.gms.common.internal.l0;
import com.google.android.gms.dynamite.DynamiteModule;

import app.main.___11;
import wrapping.ObjectWrapperUtil;

public final class DynamiteCertCheck{
	private static Context appContext;
	private static volatile k0 sDynamiteLoader;

	private static final Object sLock = new Object();

	/**
	 * Only the first non-null context is kept, as its application context; a null context is
	 * ignored and any later call only logs a warning.
	 */
	public synchronized static void setAppContext(Context context){
		if (appContext == null){
			if (context != null){
				appContext = context.getApplicationContext();
			}
		} else{
			Log.w(___11.___28(2919), ___11.___28(2920));
		}
	}

	private static CheckResult queryPackage(String packageName, SignatureBase signatureBase, boolean allowTestKeys){
		try{
			// Double-checked locking on sLock, with the volatile field, so concurrent first calls
			// build the loader only once.
			if (sDynamiteLoader == null){
				com.google.android.gms.common.internal.p.a(appContext);
				synchronized (sLock){
					if (sDynamiteLoader == null){
						sDynamiteLoader = l0.a(DynamiteModule.a(appContext, DynamiteModule.i, ___11.___28(2921)).a(___11.___28(2922)));
					}
				}
			}
		} catch (DynamiteModule.a_2 e){
			Log.e(___11.___28(2926), ___11.___28(2927), e);
			String toLog = ___11.___28(2928);
			String message = String.valueOf(e.getMessage());
			// String.valueOf turns a null message into the text "null", so the message is always
			// appended to the logged prefix.
			return CheckResult.failureWithCause(message.length() != 0 ? toLog.concat(message) : new String(toLog), e);
		}
		com.google.android.gms.common.internal.p.a(appContext);
		CertificateRequest request = new CertificateRequest(packageName, signatureBase, allowTestKeys);
		try{
			boolean allowed = sDynamiteLoader.a(request, ObjectWrapperUtil.wrap(appContext.getPackageManager()));
			if (allowed){
				return CheckResult.success();
			}
			// On a denial the lambda, when run, retries with test keys allowed if this call had
			// them off, and passes that outcome to describe; a call that already allowed test keys
			// passes false.
			return CheckResult.deferred(() -> {
				boolean allowAgain = !allowTestKeys;
				return CheckResult.describe(packageName, signatureBase, allowTestKeys, allowAgain && queryPackage(packageName, signatureBase, true).allowed);
			});
		} catch (RemoteException e){
			Log.e(___11.___28(2923), ___11.___28(2924), e);
			return CheckResult.failureWithCause(___11.___28(2925), e);
		}

	}

	/**
	 * Asks the certificate checker loaded through Dynamite whether the package with the given certificate is allowed,
	 * with disk reads permitted for the duration of the call.
	 *
	 * @param packageName the package to check.
	 * @param signatureBase the certificate of the package.
	 * @param allowTestKeys passed on with the request.
	 * @return the result of the check.
	 */

	public static CheckResult verifyCertificate(String packageName, SignatureBase signatureBase, boolean allowTestKeys){
		// The previous policy is restored in finally, so it is put back even if the query throws.
		StrictMode.ThreadPolicy localThreadPolicy = StrictMode.allowThreadDiskReads();
		try{
			return queryPackage(packageName, signatureBase, allowTestKeys);
		} finally{
			StrictMode.setThreadPolicy(localThreadPolicy);
		}
	}

}
