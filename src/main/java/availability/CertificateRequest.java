package availability;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.common.internal.i0;
import com.google.android.gms.common.internal.u.a_2;
import com.google.android.gms.common.internal.u.c_2;

import binder.BinderBase;
import app.main.___11;
import wrapping.ObjectWrapperUtil;

public final class CertificateRequest extends a_2{
	public static final Parcelable.Creator<CertificateRequest> CREATOR = new CertificateRequestCreator();
	private final String packageName;
	private final SignatureBase certificate;
	private final boolean allowTestKeys;

	public CertificateRequest(String packageName, IBinder binder, boolean allowTestKeys){

		this.packageName = packageName;
		this.certificate = certificateFromBinder(binder);
		this.allowTestKeys = allowTestKeys;
	}

	/**
	 * Gets a SignatureBase instance from the given {@link android.os.IBinder}. Warning: Might be null! If so null will be set to the constructor of {@link CertificateRequest}. Whenever this shows
	 * up, it needs to be handled.
	 */
	private static SignatureBase certificateFromBinder(IBinder binder){

		String toLog = ___11.___28(2566);
		String tag = ___11.___28(2567);

		if (binder == null){
			return null;
		}
		byte[] rawBytes;
		try{
			// call remote
			c.a.a.a.d.a_2 objectWrapper = i0.a(binder).f();
			if (objectWrapper == null){
				rawBytes = null;
			} else{
				rawBytes = (byte[]) ObjectWrapperUtil.unwrap(objectWrapper);
			}
		} catch (RemoteException e){
			Log.e(tag, toLog, e);
			return null;
		}

		SignatureBase certificate;
		if (rawBytes != null){
			certificate = new GoogleCertificate(rawBytes);
		} else{
			certificate = null;
			Log.e(tag, toLog);
		}
		return certificate;
	}

	/**
	 * Writes the package name, the certificate as a binder and the flag. Logs when the certificate is null.
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags){
		int begin = c_2.a(dest);
		c_2.a(dest, 1, this.packageName, false);
		BinderBase iCertificateProvider = null;
		SignatureBase base = certificate;
		if (base == null){
			Log.w(___11.___28(2568), ___11.___28(2569));
		} else{
			iCertificateProvider = base;
			iCertificateProvider.asBinder();
		}
		c_2.a(dest, 2, iCertificateProvider, false);
		c_2.a(dest, 3, this.allowTestKeys);
		c_2.a(dest, begin);
	}

	public CertificateRequest(String packageName, SignatureBase certificate, boolean allowTestKeys){

		this.packageName = packageName;
		this.certificate = certificate;
		this.allowTestKeys = allowTestKeys;
	}
}
