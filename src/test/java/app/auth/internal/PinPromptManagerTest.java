package app.auth.internal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.dp4mobile.common.managers.ResultProvider;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PinPromptManagerTest {

    @Test
    public void thePromptBlocksItsCallerUntilThePinIsConfirmed() throws Exception {
        FlowFixtures.loadScene("<scene/>");
        Activity activity = Robolectric.setupActivity(Activity.class);
        DPMobileApplication.setCurrentActivity(activity);
        PinPromptManager.installPromptManager();
        final Thread[] caller = {null};
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> caller[0] = new Thread(r));
        Future<Map.Entry<Integer, String>> result =
                executor.submit(() -> ResultProvider.getInstance().buildResult("Enter PIN", "Cancel", "OK"));

        // the caller waits for the dialog's answer once the dialog is shown
        while (caller[0] == null || caller[0].getState() != Thread.State.WAITING) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        ShadowLooper.idleMainLooper();
        Fragment dialog = activity.getFragmentManager().getFragments().get(0);
        ViewGroup layout = (ViewGroup) dialog.getView();
        EditText input = (EditText) ((ViewGroup) layout.getChildAt(1)).getChildAt(0);
        Button confirm = (Button) ((ViewGroup) layout.getChildAt(2)).getChildAt(0);
        input.setText("1234");
        confirm.performClick();

        Map.Entry<Integer, String> entry = result.get(5, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(0), entry.getKey());
        assertEquals("1234", entry.getValue());
        executor.shutdown();
    }
}
