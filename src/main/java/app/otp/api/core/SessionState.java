package app.otp.api.core;

/**
 * Written from its callers: the original is absent. The changing state of a session (its dynamic part).
 */
public class SessionState {
    public byte status;
    public boolean platformBound;
    public byte fatalCountdown;
    public byte retriesLeft;
    public byte primaryLevel;
    public byte secondaryLevel;
    public byte defaultLevel;
    public boolean slotSyncActive;
    public long eventCounter;
    public long extensionValue;
    public long lastSyncTime;
    public long lastActivity;
    public int activityCount;
    public byte[] firstSecret = new byte[16];
    public byte[] secondSecret = new byte[16];
    public byte[] firstStorageKey = new byte[16];
    public byte[] secondStorageKey = new byte[16];
    public byte[] firstDerivedKey = new byte[16];
    public byte[] secondDerivedKey = new byte[16];
    public byte[] firstSessionKey = new byte[16];
    public byte[] secondSessionKey = new byte[16];
    public byte[] primaryValue = new byte[16];
    public byte[] secondaryValue = new byte[16];
}
