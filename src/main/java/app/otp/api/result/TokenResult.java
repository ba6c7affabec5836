package app.otp.api.result;

/**
 * Written from its callers: the original is absent. Result of TokenApi.deriveToken: a derived token code.
 */
public class TokenResult {
    private final int returnCode;
    private final String token;

    public TokenResult(int returnCode) {
        this(returnCode, null);
    }

    public TokenResult(int returnCode, String token) {
        this.returnCode = returnCode;
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
