package app.otp.api.result;

/**
 * Written from its callers: the original is absent. Result of TokenApi.computeChallenge: a challenge code.
 */
public class ChallengeResult {
    private final int returnCode;
    private final String challenge;

    public ChallengeResult(int returnCode) {
        this(returnCode, null);
    }

    public ChallengeResult(int returnCode, String challenge) {
        this.returnCode = returnCode;
        this.challenge = challenge;
    }

    public String getChallenge() {
        return this.challenge;
    }

    public int getReturnCode() {
        return this.returnCode;
    }
}
