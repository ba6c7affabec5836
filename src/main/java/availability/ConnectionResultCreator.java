/*
 * Rebuilds a c.a.a.a.c.b_2 from a parcel by reading headers until the end position, keeping two
 * ints, a PendingIntent and a string by field id, then passing them to its constructor.
 */
package availability;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.u.b_2;

public final class ConnectionResultCreator implements Parcelable.Creator{
	@Override
	public final Object createFromParcel(Parcel parcel){
		int end = b_2.b(parcel);
		int intField1 = 0;
		PendingIntent pendingIntent = null;
		String string = null;
		int intField2 = 0;
		while (parcel.dataPosition() < end){
			// Every branch assigns nextField2, and it differs from intField2 only when the header
			// is field 2, so the assignment at the end of the loop changes intField2 for that
			// field alone.
			int nextField2;
			int header = b_2.a(parcel);
			int fieldId = b_2.a(header);
			if (fieldId != 1){
				if (fieldId != 2){
					if (fieldId != 3){
						if (fieldId != 4){
							b_2.l(parcel, header);
							nextField2 = intField2;
						} else {
							string = b_2.b(parcel, header);
							nextField2 = intField2;
						}
					} else {
						pendingIntent = b_2.a(parcel, header, PendingIntent.CREATOR);
						nextField2 = intField2;
					}
				} else {
					nextField2 = b_2.h(parcel, header);
				}
			} else {
				nextField2 = intField2;
				// Field 1 fills the first int and field 2 the second; an absent field leaves 0,
				// null or null in place.
				intField1 = b_2.h(parcel, header);
			}
			intField2 = nextField2;
		}
		b_2.c(parcel, end);

		return new c.a.a.a.c.b_2(intField1, intField2, pendingIntent, string);
	}

	@Override
	public final Object[] newArray(int size){
		return new c.a.a.a.c.b_2[size];
	}
}
