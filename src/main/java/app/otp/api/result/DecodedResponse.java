package app.otp.api.result;

/**
 * Written from its callers: the original is absent. An activation reply decoded by ChallengeCodec.decodeResponse.
 */
public class DecodedResponse {
    private final String activationData;
    private final String erc;
    private final String encryptedServerNonce;
    private final String initialVector;

    public DecodedResponse(String activationData, String erc, String encryptedServerNonce, String initialVector) {
        this.activationData = activationData;
        this.erc = erc;
        this.encryptedServerNonce = encryptedServerNonce;
        this.initialVector = initialVector;
    }

    public String getActivationData() {
        return this.activationData;
    }

    public String getErc() {
        return this.erc;
    }

    public String getEncryptedServerNonce() {
        return this.encryptedServerNonce;
    }

    public String getInitialVector() {
        return this.initialVector;
    }
}
