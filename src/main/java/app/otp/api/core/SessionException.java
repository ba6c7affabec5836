package app.otp.api.core;

/**
 * Written from its callers: the original is absent. An engine failure carrying its return code.
 */
public class SessionException extends Exception {
    private final int errorCode;

    public SessionException(int errorCode) {
        super("" + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
