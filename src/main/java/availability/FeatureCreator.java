/*
 * Rebuilds a c.a.a.a.c.d_2 from a parcel by reading headers until the end position, taking a name,
 * an int version code and a long version by field id.
 */
package availability;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.b_2;

public final class FeatureCreator implements Parcelable.Creator{

	@Override
	public final Object createFromParcel(Parcel parcel){
		// Defaults when a field is absent: version -1, versionCode 0, name null.
		long version = -1;
		int versionCode = 0;
		String name = null;

		int end = b_2.b(parcel);
		while (parcel.dataPosition() < end){
			int header = b_2.a(parcel);
			switch (b_2.a(header)){
				case 1:
					name = b_2.b(parcel, header);
					break;
				case 2:
					versionCode = b_2.h(parcel, header);
					break;
				case 3:
					version = b_2.i(parcel, header);
					break;

				default:
					b_2.l(parcel, header);
					break;
			}
		}

		b_2.c(parcel, end);

		return new c.a.a.a.c.d_2(name, versionCode, version);
	}

	@Override
	public final Object[] newArray(int size){

		return new c.a.a.a.c.d_2[size];
	}
}
