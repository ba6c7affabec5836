package app.otp.api.result;

import app.otp.api.core.KeyMaterial;

/**
 * Written from its callers: the original is absent. Result of TokenApi.decodeInfo: return code and the decoded
 * message, which callers read under several names (getKeyMaterial is the fullest).
 */
public class InfoResult {
    private final int returnCode;
    private final KeyMaterial keyMaterial;
    private final Throwable cause;

    public InfoResult(int returnCode) {
        this(returnCode, null, null);
    }

    public InfoResult(int returnCode, KeyMaterial keyMaterial) {
        this(returnCode, keyMaterial, null);
    }

    public InfoResult(int returnCode, Throwable cause) {
        this(returnCode, null, cause);
    }

    private InfoResult(int returnCode, KeyMaterial keyMaterial, Throwable cause) {
        this.returnCode = returnCode;
        this.keyMaterial = keyMaterial;
        this.cause = cause;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public KeyMaterial getKeyMaterial() {
        return this.keyMaterial;
    }

    public KeyMaterial getMaterial() {
        return this.keyMaterial;
    }

    public KeyMaterial getResult() {
        return this.keyMaterial;
    }

    public KeyMaterial getMessage() {
        return this.keyMaterial;
    }

    public KeyMaterial getActivationData() {
        return this.keyMaterial;
    }

    public Throwable getCause() {
        return this.cause;
    }
}
