package app.otp.api.core;

/**
 * Written from its callers: the original is absent. The fixed settings of an activated session (its static part).
 */
public class SessionParams {
    public byte version;
    public String serialNumber;
    public boolean protectionEnabled;
    public byte minimumLength;
    public byte maximumLength;
    public byte checkLevel;
    public boolean fatalEnabled;
    public byte lockPolicy;
    public byte fatalCounter;
    public byte retryLimit;
    public boolean doubleFirstResponse;
    public boolean doubleSecondResponse;
    public boolean hexMode;
    public boolean checkDigitEnabled;
    public boolean restrictedMode;
    public boolean slotSyncEnabled;
    public byte[] deviceKey;
    public long creationTime;
    public String modelName;
    public byte storageVersion;
    public int hashBits;
    public int hashDigits;
}
