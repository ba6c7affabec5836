package c.a.a.a.c;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.k;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class lTest {

    @Test
    public void theFragmentShowsItsErrorDialogAndHandsOnACancel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = new Dialog(activity);
        final DialogInterface[] cancelled = {null};
        l fragment = l.newInstance(dialog, d -> cancelled[0] = d);
        fragment.a(new k(activity.getFragmentManager()), "error");
        ShadowLooper.idleMainLooper();
        assertSame(dialog, fragment.getDialog());
        assertTrue(dialog.isShowing());
        dialog.cancel();
        ShadowLooper.idleMainLooper();
        assertSame(dialog, cancelled[0]);
    }
}
