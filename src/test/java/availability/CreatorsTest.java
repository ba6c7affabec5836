package availability;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.android.gms.common.internal.u.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreatorsTest {

    @Test
    public void theCreatorsReadEachFieldByItsId() {
        Parcel parcel = Parcel.obtain();
        int start = c_2.a(parcel);
        c_2.a(parcel, 3, 7L);
        c_2.a(parcel, 1, "feature", false);
        c_2.a(parcel, start);
        parcel.setDataPosition(0);
        assertEquals("feature:7", new FeatureCreator().createFromParcel(parcel).toString());

        parcel = Parcel.obtain();
        start = c_2.a(parcel);
        c_2.a(parcel, 2, 16);
        c_2.a(parcel, 4, "message", false);
        c_2.a(parcel, start);
        parcel.setDataPosition(0);
        assertEquals("ConnectionResult{status 16, resolution=null, message=message}",
                new ConnectionResultCreator().createFromParcel(parcel).toString());
    }
}
