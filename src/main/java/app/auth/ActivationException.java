package app.auth;

/**
 * Written from its callers: the original is absent. A fingerprint check that could not be made:
 * -5208 permission missing, -5200 unexpected error of the platform or library.
 */
public class ActivationException extends Exception {

    private final int errorCode;

    public ActivationException(final int errorCode) {
        this(errorCode, null);
    }

    public ActivationException(final int errorCode, final Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
