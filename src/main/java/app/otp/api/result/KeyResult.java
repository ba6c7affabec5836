package app.otp.api.result;

/**
 * Written from its callers: the original is absent. Result of TokenApi.deriveKey: the encoded session state and the signed value.
 */
public class KeyResult {
    private final int returnCode;
    private final byte[] payload;
    private final String signedValue;

    public KeyResult(int returnCode) {
        this(returnCode, null, null);
    }

    public KeyResult(int returnCode, byte[] payload, String signedValue) {
        this.returnCode = returnCode;
        this.payload = payload;
        this.signedValue = signedValue;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public String getSignedValue() {
        return this.signedValue;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
