package app.otp.api.result;

/**
 * Written from its callers: the original is absent. The engine's result of a slot change (DigipassSession.activateSlot):
 * return code, encoded session state, cause.
 */
public class ActivationResult {
    private final int returnCode;
    private final byte[] state;
    private final Throwable cause;

    public ActivationResult(int returnCode) {
        this(returnCode, null, null);
    }

    public ActivationResult(int returnCode, byte[] state) {
        this(returnCode, state, null);
    }

    public ActivationResult(int returnCode, Exception cause) {
        this(returnCode, null, cause);
    }

    private ActivationResult(int returnCode, byte[] state, Throwable cause) {
        this.returnCode = returnCode;
        this.state = state;
        this.cause = cause;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public byte[] getState() {
        return this.state;
    }
}
