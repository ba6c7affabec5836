package app.otp.api.result;

/**
 * Written from its callers: the original is absent. Result of an activation or OTP generation: return code, session
 * status, the encoded session state to store (read as getPayload or getTokenData), the retries left and the static
 * vector the state belongs to.
 */
public class OtpResult {
    private final int returnCode;
    private final byte status;
    private final byte[] payload;
    private final int remaining;
    private final Throwable cause;
    private byte[] staticVector;

    public OtpResult(int returnCode) {
        this(returnCode, (byte) 0, null, 0, null);
    }

    public OtpResult(int returnCode, Throwable cause) {
        this(returnCode, (byte) 0, null, 0, cause);
    }

    public OtpResult(int returnCode, byte status, byte[] payload, int remaining) {
        this(returnCode, status, payload, remaining, null);
    }

    private OtpResult(int returnCode, byte status, byte[] payload, int remaining, Throwable cause) {
        this.returnCode = returnCode;
        this.status = status;
        this.payload = payload;
        this.remaining = remaining;
        this.cause = cause;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public byte getStatus() {
        return this.status;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public byte[] getTokenData() {
        return this.payload;
    }

    public int getRemaining() {
        return this.remaining;
    }

    public Throwable getCause() {
        return this.cause;
    }

    public byte[] getStaticVector() {
        return this.staticVector;
    }

    public void setStaticVector(byte[] staticVector) {
        this.staticVector = staticVector;
    }
}
