package app.auth.fingerprint;

import android.app.Activity;
import app.auth.ActivationCallback;
import app.auth.ActivationRequests;

/**
 * Contract shared by both fingerprint back ends. FingerprintDialog drives them only through
 * cancel, fallback, dismissDialog and isActive.
 */
public interface FingerprintController {
    /**
     * Start authentication without a dialog.
     *
     * @param callback Callback
     * @param activity Activity used for the authentication
     */
    void authenticate(ActivationCallback callback, Activity activity);

    /**
     * Start authentication, showing a dialog when options are given.
     *
     * @param callback Callback
     * @param activity Activity that owns the dialog
     * @param requests Dialog options, or null for no dialog
     */
    void authenticate(ActivationCallback callback, Activity activity, ActivationRequests requests);

    /**
     * Get the authenticating state.
     *
     * @return True if authenticating, false otherwise
     */
    boolean isActive();

    /**
     * Cancel authentication process.
     */
    void cancel();

    /**
     * Switch to fallback authentication.
     */
    void fallback();

    /**
     * Dismiss displayed dialog.
     */
    void dismissDialog();
}
