package app.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import app.auth.fingerprint.FingerprintAuthenticator;
import app.auth.fingerprint.FingerprintController;
import app.auth.fingerprint.SamsungFingerprintController;

/**
 * Written from its callers: the original is absent. Chooses the fingerprint back end: the
 * platform's from API 23 on, Samsung Pass before.
 */
public final class ActivationChecker {

    private ActivationChecker() {
    }

    private static boolean usesPlatform() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /** Fingerprint hardware is there and usable. */
    public static boolean checkConnected(final Context context) throws ActivationException {
        return usesPlatform() ? FingerprintAuthenticator.isHardwareDetected(context)
                : SamsungFingerprintController.isSpassSupported(context);
    }

    /** At least one finger is enrolled. */
    public static boolean checkActivated(final Context context) throws ActivationException {
        return usesPlatform() ? FingerprintAuthenticator.isEnrolled(context)
                : SamsungFingerprintController.isEnrolled(context);
    }

    /** Starts a run on the activity's main thread; its outcome goes to the callback. */
    public static void startActivation(final ActivationCallback callback, final Activity activity,
                                       final ActivationRequests requests) throws ActivationException {
        if (activity == null) {
            throw new ActivationException(-5200);
        }
        final FingerprintController controller = usesPlatform() ? FingerprintAuthenticator.getInstance()
                : SamsungFingerprintController.getInstance();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                controller.authenticate(callback, activity, requests);
            }
        });
    }
}
