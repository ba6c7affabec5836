package app.otp.api.result;

/**
 * Written from its callers: the original is absent. A crypto command result mapped to toolkit codes (TokenApi.run*Command).
 */
public class NativeResult {
    private final int returnCode;
    private final byte[] output;

    public NativeResult(int returnCode, byte[] output) {
        this.returnCode = returnCode;
        this.output = output;
    }

    public byte[] getOutput() {
        return this.output;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
