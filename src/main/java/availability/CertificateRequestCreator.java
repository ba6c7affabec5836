/*
 * Rebuilds a CertificateRequest from a parcel by reading one header at a time until the end
 * position, keeping each recognized field and handing all three to the constructor that takes a
 * binder.
 */
package availability;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.b_2;

public final class CertificateRequestCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel parcel){
		boolean bool = false;
		IBinder iBinder = null;
		String string = null;
		int end = b_2.b(parcel);
		while (parcel.dataPosition() < end){
			int header = b_2.a(parcel);
			int fieldId = b_2.a(header);
			// Field 1 is the package name, 2 the certificate binder and 3 the test-key flag; a
			// field that never appears keeps its default, and a null binder leaves the request
			// with a null certificate.
			if (fieldId != 1){
				if (fieldId != 2){
					if (fieldId != 3){
						b_2.l(parcel, header);
					} else {
						bool = b_2.d(parcel, header);
					}
				} else {
					iBinder = b_2.g(parcel, header);
				}
			} else {
				string = b_2.b(parcel, header);
			}
		}
		b_2.c(parcel, end);
		return new CertificateRequest(string, iBinder, bool);
	}

	@Override
	public final Object[] newArray(int size){
		return new CertificateRequest[size];
	}
}
