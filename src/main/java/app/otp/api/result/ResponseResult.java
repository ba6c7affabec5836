package app.otp.api.result;

/**
 * Written from its callers: the original is absent. Result of a response or signature computation: return code, the
 * response (read as getResponse, getPrimary or getPayload) and an optional second code shown beside it (read as
 * getSecondary, getDisplayText or getDetails: the screens skip it when empty).
 */
public class ResponseResult {
    private final int returnCode;
    private final String response;
    private final String secondary;

    public ResponseResult(int returnCode) {
        this(returnCode, null, null);
    }

    public ResponseResult(int returnCode, String response, String secondary) {
        this.returnCode = returnCode;
        this.response = response;
        this.secondary = secondary;
    }

    public int getReturnCode() {
        return this.returnCode;
    }

    public int getCode() {
        return this.returnCode;
    }

    public String getResponse() {
        return this.response;
    }

    public String getPrimary() {
        return this.response;
    }

    public String getPayload() {
        return this.response;
    }

    public String getSecondary() {
        return this.secondary;
    }

    public String getDisplayText() {
        return this.secondary;
    }

    public String getDetails() {
        return this.secondary;
    }
}
