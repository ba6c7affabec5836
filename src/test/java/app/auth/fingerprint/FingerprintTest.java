package app.auth.fingerprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cyvevex.dp4mobile.common.managers.ServerBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.auth.ActivationCallback;
import app.auth.ActivationException;
import app.auth.ActivationRequests;
import app.auth.internal.ActivationManager;

@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {

    /** Records each callback as one line. */
    static class Recorder implements ActivationCallback, FingerprintController {
        final List<String> calls = new ArrayList<>();

        public void onSuccess() { calls.add("success"); }
        public void onCancel() { calls.add("cancel"); }
        public void onFallback() { calls.add("fallback"); }
        public void onError(int code, String message) { calls.add("error " + code); }
        public void onWarning(int code, String message) { calls.add("warning " + code + " " + message); }
        public void authenticate(ActivationCallback callback, Activity activity) { }
        public void authenticate(ActivationCallback callback, Activity activity, ActivationRequests requests) { }
        public boolean isActive() { return true; }
        public void cancel() { calls.add("controller cancel"); }
        public void fallback() { calls.add("controller fallback"); }
        public void dismissDialog() { calls.add("controller dismiss"); }
    }

    @Test
    public void withoutThePermissionTheBridgeReportsNoFingerprintAndPromptsEndAtOnce() {
        try {
            FingerprintAuthenticator.isHardwareDetected(RuntimeEnvironment.getApplication());
            fail();
        } catch (ActivationException e) {
            assertEquals(-5208, e.getErrorCode());
        }
        ActivationManager.install(RuntimeEnvironment.getApplication());
        assertFalse(ServerBridge.getInstance().isConnected());
        assertFalse(ServerBridge.getInstance().isActivated());
        Map.Entry<Integer, String> result = ServerBridge.getInstance().requestActivation("t", 0, "m", "c", "p", true);
        assertEquals(Integer.valueOf(1), result.getKey());
    }

    @Test
    public void samsungPassStatusesMapToCallbacks() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SamsungFingerprintController controller = SamsungFingerprintController.getInstance();
        Recorder recorder = new Recorder();
        // 4 is a timeout here: identification never started, so no start time was taken
        int[] statuses = {0, 16, 4, 7, 8};
        for (int status : statuses) {
            controller.authenticate(recorder, activity, null);
            controller.onFinished(status);
        }
        assertEquals("[success, warning -5214 null, error -5215, error -5211, cancel]", recorder.calls.toString());
        // the stand-in SDK cannot identify: the posted start ends the run silently
        ShadowLooper.idleMainLooper();
        assertFalse(controller.isActive());
    }

    @Test
    public void theDialogShowsTheRequestAndItsButtonsDriveTheController() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ActivationRequests.RequestBuilder builder = new ActivationRequests.RequestBuilder(activity);
        builder.setUserId("Title");
        builder.setCode("Not recognised");
        builder.setPassword("Cancel");
        builder.setPinRequired(true);
        builder.setPin("Use PIN");
        Recorder controller = new Recorder();
        FingerprintDialog dialog = new FingerprintDialog(controller, builder.build());
        dialog.show(activity.getFragmentManager(), "fp");
        ShadowLooper.idleMainLooper();

        List<TextView> texts = new ArrayList<>();
        collect(dialog.getView(), texts);
        assertEquals("Title", texts.get(0).getText().toString());
        Button fallback = (Button) texts.get(2);
        Button cancel = (Button) texts.get(3);
        assertEquals("Use PIN", fallback.getText().toString());
        fallback.performClick();
        cancel.performClick();
        assertEquals("[controller fallback, controller dismiss]", controller.calls.toString());

        dialog.showMessage("Try again");
        assertEquals(View.VISIBLE, texts.get(1).getVisibility());
        assertEquals("Try again", texts.get(1).getText().toString());
    }

    @Test
    public void aDialogShownWhenTheProcessWasKilledIsGoneWhenTheActivityIsRestored() {
        ActivityController<Activity> before = Robolectric.buildActivity(Activity.class).setup();
        ActivationRequests.RequestBuilder builder = new ActivationRequests.RequestBuilder(before.get());
        builder.setUserId("Title");
        new FingerprintDialog(new Recorder(), builder.build()).show(before.get().getFragmentManager(), "fp");
        ShadowLooper.idleMainLooper();
        Bundle saved = new Bundle();
        before.saveInstanceState(saved);

        Activity restored = Robolectric.buildActivity(Activity.class).setup(saved).get();
        ShadowLooper.idleMainLooper();
        assertNull(restored.getFragmentManager().findFragmentByTag("fp"));
    }

    /** The dialog's text views in layout order: title, message, then the buttons. */
    private static void collect(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
