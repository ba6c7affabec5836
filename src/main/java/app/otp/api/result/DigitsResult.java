package app.otp.api.result;

/**
 * Written from its callers: the original is absent. Result of TokenApi.computeSuffixedResponse: a response code.
 */
public class DigitsResult {
    private final int returnCode;
    private final String digits;

    public DigitsResult(int returnCode) {
        this(returnCode, null);
    }

    public DigitsResult(int returnCode, String digits) {
        this.returnCode = returnCode;
        this.digits = digits;
    }

    public String getDigits() {
        return this.digits;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
