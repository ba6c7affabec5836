package app.otp.api.result;

/**
 * Written from its callers: the original is absent. Result of TokenApi.computeDualCode: two codes, one over the challenge and one over the data.
 */
public class DualResult {
    private final int returnCode;
    private final String first;
    private final String second;

    public DualResult(int returnCode) {
        this(returnCode, null, null);
    }

    public DualResult(int returnCode, String first, String second) {
        this.returnCode = returnCode;
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
