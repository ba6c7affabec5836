package app.auth.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.pass.Spass;
import com.samsung.android.sdk.pass.SpassFingerprint;
import com.samsung.android.sdk.pass.SpassInvalidStateException;

import app.auth.ActivationCallback;
import app.auth.ActivationException;
import app.auth.ActivationRequests;

/**
 * Samsung implementation of FingerprintController.
 */
public final class SamsungFingerprintController implements SpassFingerprint.IdentifyListener, FingerprintController {
    /**
     * Shown in the dialog and sent with warning -5214 when no dialog options supply a failure
     * message.
     */
    private static final String defaultFailureMessage = com.cyvevex.digipass.sdk.utils.utilities.b_2.g(app.main.StringLookup.lookup(0x615));
    /**
     * Main spass object.
     */
    private SpassFingerprint spassFingerprint;
    /**
     * Callback to used send result back to calling function.
     */
    private ActivationCallback callback;
    /**
     * Fingerprint scanning dialog.
     */
    private FingerprintDialog dialog;
    /**
     * Config object for dialog
     */
    private ActivationRequests dialogOptions;
    /**
     * Current activity.
     */
    private Activity activity;
    /**
     * Flag showing that the user has a verification in progress.
     */
    private boolean identifying = false;
    /**
     * Posts work to the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Start time of fingerprint verification request.
     */
    private long identifyStartTime;
    /**
     * If a new start identify attempt needs to be made after the end of a previous attempt.
     */
    private boolean retryPending = false;
    /**
     * If the user requested fallback authentication from the dialog.
     */
    private boolean fallbackRequested = false;
    /**
     * These are shared by onFinished and onCompleted. onCompleted waits on lock until onFinished
     * sets identifyDone, so a retry starts only after the result was handled.
     */
    private static boolean identifyDone = false;
    private static Object lock = new Object();
    /**
     * Singleton.
     */
    private static SamsungFingerprintController instance = null;

    private SamsungFingerprintController() {}

    public static SamsungFingerprintController getInstance() {
        if (null == SamsungFingerprintController.instance) {
            SamsungFingerprintController.instance = new SamsungFingerprintController();
        }
        return SamsungFingerprintController.instance;
    }

    /**
     * spassFingerprint is kept, because authenticate reuses it across runs.
     */
    private void reset() {
        identifying = false;
        fallbackRequested = false;
        retryPending = false;
        dialog = null;
        dialogOptions = null;
        callback = null;
        activity = null;
    }

    /**
     * Trigger start identify on main thread (asynchronously).
     */
    private void scheduleIdentify() {
        // Posted to the main looper. identifyStartTime is taken only after startIdentify returns,
        // and it is the reference for the 20000 ms split in onFinished.
        handler.post(new Runnable() {
            public void run() {
                try {
                    identifying = true;
                    spassFingerprint.startIdentify(SamsungFingerprintController.this);
                    identifyStartTime = System.currentTimeMillis();
                } catch (final SpassInvalidStateException e) {
                    // Only state type 1 is reported, as -5212. Other invalid states are ignored
                    // and leave the run as it was.
                    if (e.getType() != 1) {
                        return;
                    }
                    identifying = false;
                    callback.onError(-5212, e.getMessage());
                    dismissDialog();
                    reset();
                } catch (final IllegalStateException e) {
                    // Stop silently
                    dismissDialog();
                    reset();
                }
            }
        });
    }

    public void dismissDialog() {
        if (dialog != null && !activity.isDestroyed()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Do nothing (IdentifyListener method).
     */
    public void onReady() {}

    /**
     * Do nothing (IdentifyListener method).
     */
    public void onStarted() {}

    /**
     * Called after onFinished for each attempt. Retries queued by statuses 12 and 16 start here,
     * once the sensor has stopped.
     */
    @Override
    public void onCompleted() {
        // Wait until onFinished has handled the result
        synchronized (lock) {
            try {
                while (identifyDone == false) {
                    lock.wait();
                }
            } catch (final InterruptedException e) {}
        }
        // Cleared so the next attempt waits again.
        identifyDone = false;

        identifying = false;
        if (retryPending) {
            scheduleIdentify();
            retryPending = false;
        }
    }

    /**
     * Verification finished. Handle based upon result.
     */
    @Override
    public void onFinished(final int eventStatus) {
        try {
            switch (eventStatus) {
                // Identified
                case 0:
                case 100:
                    dismissDialog();
                    identifying = false;
                    callback.onSuccess();
                    reset();
                    break;
                // Timed out: a quick end counts as a cancel
                case 4:
                    dismissDialog();
                    identifying = false;
                    // Example: status 4 arriving 5000 ms after start counts as onCancel. At 20000
                    // ms or later it is timeout -5215.
                    if ((System.currentTimeMillis() - identifyStartTime) < 20000) {
                        callback.onCancel();
                    } else {
                        callback.onError(-5215, null);
                    }
                    reset();
                    break;
                // Not recognised, try again
                case 16:
                    // Not a final outcome. Callback and dialog stay, and onCompleted restarts
                    // identification.
                    identifying = false;
                    retryPending = true;
                    String failureMessage;
                    if (dialogOptions == null) {
                        failureMessage = SamsungFingerprintController.defaultFailureMessage;
                    } else {
                        failureMessage = dialogOptions.getFailureMessage();
                    }
                    if (dialog != null) {
                        dialog.showMessage(failureMessage);
                    }
                    callback.onWarning(-5214, failureMessage);
                    break;
                // Poor quality, try again
                case 12:
                    identifying = false;
                    retryPending = true;
                    if (dialog != null) {
                        dialog.showMessage(spassFingerprint.getGuideForPoorQuality());
                    }
                    callback.onWarning(-5213, spassFingerprint.getGuideForPoorQuality());
                    break;
                // Errors
                case 7:
                case 51:
                    dismissDialog();
                    identifying = false;
                    callback.onError(-5211, null);
                    reset();
                    break;
                // Cancelled
                case 8:
                case 13:
                    identifying = false;
                    // After fallback() the caller already got onFallback, so no onCancel follows.
                    if (!fallbackRequested) {
                        dismissDialog();
                        callback.onCancel();
                    }
                    reset();
                    break;
            }
            // Set before notify, so an onCompleted that has not started waiting yet does not wait.
            identifyDone = true;
            synchronized (lock) {
                lock.notify();
            }
        } catch (final Exception e) {
            // nop
        }
    }

    @Override
    public void cancel() {
        try {
            // cancelIdentify is called only while identifying. retryPending is cleared regardless,
            // so onCompleted does not restart a cancelled run.
            if (identifying == true) {
                identifying = false;
                spassFingerprint.cancelIdentify();
            }
            retryPending = false;
            dismissDialog();
        } catch (final Exception e) {
            // nop
        }
    }

    @Override
    public void fallback() {
        fallbackRequested = true;
        dismissDialog();
        callback.onFallback();
    }

    /**
     * Start identifying, showing a dialog when options are given.
     */
    public void authenticate(final ActivationCallback resultCallback, final Activity hostActivity, final ActivationRequests options) {
        // Earlier state is not reset here. Any exception is swallowed without a callback.
        try {
            callback = resultCallback;
            activity = hostActivity;
            if (options != null) {
                dialog = new FingerprintDialog(this, options);
                dialogOptions = options;
            }

            // Created once and reused by later runs.
            if (spassFingerprint == null) {
                spassFingerprint = new SpassFingerprint(hostActivity);
            }

            // A new run starts with no retry queued from an earlier one.
            retryPending = false;
            scheduleIdentify();
            // Both steps are posted to the same handler, so identification starts before the
            // dialog is shown.
            showDialog(hostActivity, dialog);
        } catch (final Exception e) {
            // nop
        }
    }

    /**
     * Check if Samsung fingerprint authentication is available.
     *
     * @param context Application context, used for checks
     * @return true if registered finger prints are available
     * @throws ActivationException Unexpected library error
     */
    public static boolean isEnrolled(final Context context) throws ActivationException {
        try {
            // Short-circuits, so a SpassFingerprint is built only when Spass reports the feature
            // enabled.
            return SamsungFingerprintController.isSpassSupported(context) && new SpassFingerprint(context).hasRegisteredFinger();
        } catch (final Exception e) {
            throw new ActivationException(-5200, e);
        }
    }

    /**
     * Show the dialog (asynchronously).
     *
     * @param hostActivity Activity to display the dialog
     * @param shownDialog Dialog
     */
    private void showDialog(final Activity hostActivity, final FingerprintDialog shownDialog) {
        handler.post(new Runnable() {
            public void run() {
                // Reads the field, not shownDialog, so a dialog dismissed or reset before this
                // runs is not shown.
                if (dialog != null && !hostActivity.isDestroyed()) {
                    dialog.show(hostActivity.getFragmentManager(), app.main.StringLookup.lookup(0x15B9));
                }
            }
        });
    }

    @Override
    public void authenticate(final ActivationCallback resultCallback, final Activity hostActivity) {
        authenticate(resultCallback, hostActivity, null);
    }

    @Override
    public boolean isActive() {
        return identifying;
    }

    /**
     * Check if Samsung fingerprint authentication is supported.
     *
     * @param context Application context, used for checks
     * @return True if authentication is supported, false if not
     * @throws ActivationException Permission missing or unexpected library error
     */
    public static boolean isSpassSupported(final Context context) throws ActivationException {
        boolean supported = false;
        try {
            final Spass spass = new Spass();
            spass.initialize(context);
            // Feature index 0 is the value passed here. An unsupported device or SDK gives false,
            // SecurityException gives -5208 and anything else gives -5200.
            supported = spass.isFeatureEnabled(0);
        } catch (UnsupportedOperationException e) {
            supported = false;
        } catch (SsdkUnsupportedException e) {
            supported = false;
        } catch (final SecurityException e) {
            throw new ActivationException(-5208, e);
        } catch (final Exception e) {
            throw new ActivationException(-5200, e);
        }
        return supported;
    }
}
