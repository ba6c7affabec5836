package app.otp.api.core;

/**
 * Written from its callers: the original is absent. One application slot of a session.
 */
public class Slot {
    public byte id;
    public String label;
    public boolean enabled;
    public boolean secondary;
    public boolean requiresSecondKey;
    public byte codeLength;
    public byte timeStep;
    public long startTime;
    public byte entryCount;
    public byte[] currentValues = new byte[0];
    public byte[] initialValues = new byte[0];
    public long eventCounter;
    public long lastTime;
    public String lastOtp;
    public int algorithmType;
    public SlotSettings settings = new SlotSettings();
}
