package app.otp.api.core;

/**
 * Written from its callers: the original is absent. The configured behaviour of a slot.
 */
public class SlotSettings {
    public String displayName;
    public String description;
    public boolean counterSync;
    public boolean extendedStep;
    public boolean unsupported;
    public boolean sharedEntries;
    public boolean challengeMode;
    public boolean otpEnabled;
    public byte[] algorithmCode = new byte[4];
    public long stepExponent;
    public long timeReference;
}
