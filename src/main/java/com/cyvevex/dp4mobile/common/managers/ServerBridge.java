package com.cyvevex.dp4mobile.common.managers;

import java.util.Map;

/**
 * Written from its callers: the original is absent. The biometric unlock bridge: the subclass
 * keeps one stored value (a PIN) per token label and shows the fingerprint prompt. A prompt's
 * result key is 0 on success (value: the stored value), 1 on error (value: the message), 2 when
 * cancelled and 3 when the user chose the PIN instead.
 */
public abstract class ServerBridge {
    public static ServerBridge instance = null;

    public static ServerBridge getInstance() {
        if (instance == null) {
            throw new IllegalStateException(ServerBridge.class.getName());
        }
        return instance;
    }

    public abstract boolean isConnected();

    public abstract boolean isLocked();

    public abstract boolean isReady();

    public abstract boolean isActivated();

    public abstract String getStoredValue(String key);

    public abstract void setStoredValue(String value, String key);

    public abstract void removeStoredValue(String key);

    public abstract Map.Entry<Integer, String> requestActivation(String title, int channel, String description,
            String cancelText, String pin, boolean pinRequired);

    public void setCredentials(String value, String key) {
        setStoredValue(value, key);
    }

    public void setUserId(String key) {
        removeStoredValue(key);
    }
}
