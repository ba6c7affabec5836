package app.otp.api.result;

/**
 * Written from its callers: the original is absent. Result of TokenApi.deriveSession: an opened message's clear text, as hex.
 */
public class SessionResult2 {
    private final int returnCode;
    private final byte[] payload;

    public SessionResult2(int returnCode) {
        this(returnCode, null);
    }

    public SessionResult2(int returnCode, byte[] payload) {
        this.returnCode = returnCode;
        this.payload = payload;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
