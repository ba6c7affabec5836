package app.auth;

/**
 * Written from its callers: the original is absent. How a fingerprint back end reports one run:
 * success, cancel, the user's switch to the fallback, a final error, or a warning while the run
 * goes on.
 */
public interface ActivationCallback {

    void onSuccess();

    void onCancel();

    void onFallback();

    void onError(int code, String message);

    void onWarning(int code, String message);
}
