/*
 * Drives one fingerprint authentication at a time through the platform FingerprintManager and
 * reports its outcome to an ActivationCallback. authenticate stores the callback and activity,
 * optionally builds a FingerprintDialog bound back to this object, and starts listening with a
 * fresh CancellationSignal. The framework then calls the onAuthentication methods, which update
 * the dialog, turn platform results into callback calls, and on success or error clear all run
 * state through reset. The dialog's buttons and lifecycle also drive cancel, fallback and
 * dismissDialog. The flags set by cancel and fallback decide how the later cancel error is
 * reported.
 */
package app.auth.fingerprint;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import app.auth.ActivationCallback;
import app.auth.ActivationException;
import app.auth.ActivationRequests;

/*
 * Android 6.0+ implementation of FingerprintController.
 */
@TargetApi(23)
public final class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback implements FingerprintController {
    /**
     * Single shared instance, created lazily by getInstance; every run reuses its fields.
     */
    private static FingerprintAuthenticator instance = null;
    private static final String defaultFailureMessage = com.cyvevex.digipass.sdk.utils.utilities.b_2.g(app.main.StringLookup.lookup(0x67F));
    private ActivationCallback callback;
    private CancellationSignal cancelSignal;
    /**
     * Set only by cancel while a signal is live, so onAuthenticationError can tell a requested
     * cancel from one the platform raised itself.
     */
    private boolean cancelled = false;
    private FingerprintDialog dialog;
    private ActivationRequests dialogOptions;
    private Activity activity;
    /**
     * True from authenticate until success, error or cancel; the dialog reads it through isActive
     * in onResume.
     */
    private boolean authenticating = false;
    /**
     * Set by fallback; when the resulting cancel error arrives, it stops onCancel from following
     * the onFallback the callback already got.
     */
    private boolean fallbackRequested = false;

    private FingerprintAuthenticator() {}

    public static FingerprintAuthenticator getInstance() {
        if (FingerprintAuthenticator.instance == null) {
            FingerprintAuthenticator.instance = new FingerprintAuthenticator();
        }
        return FingerprintAuthenticator.instance;
    }

    /**
     * Leaves cancelSignal alone; authenticate replaces it and cancel clears it.
     */
    private void reset() {
        authenticating = false;
        cancelled = false;
        fallbackRequested = false;
        dialog = null;
        dialogOptions = null;
        callback = null;
        activity = null;
    }

    /**
     * Start authentication, showing a dialog when options are given.
     */
    @SuppressLint("NewApi")
    @Override
    public void authenticate(final ActivationCallback resultCallback, final Activity hostActivity, final ActivationRequests options) {
        // Clears every flag from an earlier run, including the two that decide how a cancel error
        // is reported. A run still in progress is cancelled and its dialog dismissed first.
        if (authenticating) {
            cancel();
        }
        reset();
        activity = hostActivity;
        callback = resultCallback;
        if (options != null) {
            dialog = new FingerprintDialog(this, options);
            dialogOptions = options;
        }

        /*
         * Start listening on the fingerprint manager.
         */
        authenticating = true;
        // A new signal for each run, since a cancelled CancellationSignal stays cancelled.
        cancelSignal = new CancellationSignal();
        final FingerprintManager fpManager = (FingerprintManager) hostActivity.getSystemService(app.main.StringLookup.lookup(0x683));
        // With no crypto object and no handler, only a finger match is checked, and results come
        // back to this object's overrides.
        fpManager.authenticate(null, cancelSignal, 0, this, null);
        if (dialog != null) {
            // Shown after authenticating is set, so the dialog's onResume sees an active run and
            // does not dismiss itself.
            dialog.show(hostActivity.getFragmentManager(), app.main.StringLookup.lookup(0x684));
        }
    }

    /**
     * Cancel authentication process.
     */
    @Override
    public void cancel() {
        // Only a live signal marks the run cancelled, so a second call, such as the dialog
        // teardown after an explicit cancel, only dismisses.
        if (cancelSignal != null) {
            cancelled = true;
            cancelSignal.cancel();
            cancelSignal = null;
        }
        dismissDialog();
        authenticating = false;
    }

    /**
     * Switch to fallback authentication.
     */
    @Override
    public void fallback() {
        // Set before dismissing, because the dismissal reaches cancel through the dialog's
        // onDestroyView and produces a canceled error that must not become onCancel.
        fallbackRequested = true;
        dismissDialog();
        callback.onFallback();
    }

    /**
     * Dismiss displayed dialog.
     */
    @Override
    public void dismissDialog() {
        // Skipped once the activity is destroyed; the reference is cleared only after a dismiss,
        // so a repeat call does nothing.
        if (dialog != null && !activity.isDestroyed()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Authentication error callback.
     */
    @Override
    public void onAuthenticationError(final int errCode, final CharSequence errStr) {
        dismissDialog();
        authenticating = false;

        // A callback cleared by reset means the run already ended, so a late error is dropped.
        if (callback == null) {
            return;
        }
        // Example: the cancel button dismisses the dialog, onDestroyView calls cancel, cancelled
        // becomes true and this branch sends onCancel. A canceled error with cancelled false came
        // from the platform and becomes error -5211. Codes not listed send nothing but still
        // reset.
        switch (errCode) {
            case FingerprintManager.FINGERPRINT_ERROR_CANCELED:
                if (cancelled) {
                    if (!fallbackRequested) {
                        callback.onCancel();
                    }
                } else {
                    callback.onError(-5211, errStr.toString());
                }
                break;
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
                callback.onError(-5211, errStr.toString());
                break;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                callback.onError(-5215, errStr.toString());
                break;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                callback.onError(-5212, errStr.toString());
                break;
        }
        reset();
    }

    /**
     * Authentication success callback.
     */
    @Override
    public void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult AuthenticationResult) {
        // Same teardown order as the error path: dialog, flag, callback, then reset so the next
        // authenticate starts clean.
        dismissDialog();
        authenticating = false;
        callback.onSuccess();
        reset();
    }

    /**
     * Authentication failed callback.
     */
    @Override
    public void onAuthenticationFailed() {
        // A rejected finger does not end the run, because listening continues; only a warning is
        // sent and state is kept.
        final String failureMessage;
        if (dialogOptions == null) {
            failureMessage = FingerprintAuthenticator.defaultFailureMessage;
        } else {
            failureMessage = dialogOptions.getFailureMessage();
        }
        if (dialog != null) {
            dialog.showMessage(failureMessage);
        }
        callback.onWarning(-5214, failureMessage);
    }

    @Override
    public void onAuthenticationHelp(final int helpCode, final CharSequence helpString) {
        // Sensor guidance text is shown as it is and also passed on as warning -5213.
        if (dialog != null) {
            dialog.showMessage(helpString.toString());
        }
        callback.onWarning(-5213, helpString.toString());
    }

    /**
     * Check if fingerprint authentication is available. Hardware present, permission set, and fingerprint enrolled.
     *
     * @param context Application context, used for checks
     * @return True if hardware is present and fingerprints are enrolled, false otherwise
     */
    @SuppressLint("NewApi")
    public static boolean isEnrolled(final Context context) {
        // The inner catch turns any exception other than ActivationException into one with code
        // -5200; the outer catch rethrows it unchecked, so the method needs no throws clause.
        try {
            try {
                if (!FingerprintAuthenticator.isHardwareDetected(context)) {
                    return false;
                }
                // The hardware check has already verified the permission, throwing -5208 when it
                // is missing.
                final FingerprintManager manager = (FingerprintManager) context.getSystemService(app.main.StringLookup.lookup(0x682));
                if (manager == null) {
                    return false;
                }
                return manager.hasEnrolledFingerprints();
            } catch (ActivationException e) {
                throw e;
            } catch (Exception e) {
                throw new ActivationException(-5200, e);
            }
        } catch (Throwable t) {
            throw FingerprintAuthenticator.<RuntimeException>sneakyThrow(t);
        }
    }

    @Override
    public void authenticate(final ActivationCallback callback, final Activity activity) {
        // Null options means no dialog, so failure and help messages reach only the callback.
        authenticate(callback, activity, null);
    }

    @Override
    public boolean isActive() {
        return authenticating;
    }

    /**
     * Check if fingerprint hardware is detected.
     *
     * @param context Application context, used for checks
     * @return True if hardware is detected, false otherwise
     * @throws ActivationException Permission missing or unexpected library error
     */
    @SuppressLint("NewApi")
    public static boolean isHardwareDetected(final Context context) throws ActivationException {
        // The permission is checked first, so a missing permission throws -5208 instead of
        // returning false.
        if (android.support.v4.content.a_2.a(context.getApplicationContext(), app.main.StringLookup.lookup(0x680)) != PackageManager.PERMISSION_GRANTED) {
            throw new ActivationException(-5208);
        }
        try {
            final FingerprintManager manager = (FingerprintManager) context.getSystemService(app.main.StringLookup.lookup(0x681));
            if (manager == null) {
                return false;
            }
            return manager.isHardwareDetected();
        } catch (Exception e) {
            throw new ActivationException(-5200, e);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the given throwable leaves unchanged; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
