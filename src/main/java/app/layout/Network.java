/*
 * Network settings: online, secure, cached and metered start false, timeout 0 and retryCount 2,
 * and each instance owns one ActivationResult. getTemplate and getRequestTemplate return that
 * result, and isSerialRequired reads secure. bordered, custom and finalMessage have getters only
 * and read false because nothing here assigns them.
 */
package app.layout;

import app.model.result.ActivationResult;

public class Network {
    private boolean bordered;
    private boolean custom;
    private boolean finalMessage;

    private boolean online;
    private boolean secure;
    private boolean cached;
    private boolean metered;
    private int timeout;
    private int retryCount;
    private ActivationResult result;

    public Network() {
        this.online = false;
        this.secure = false;
        this.cached = false;
        this.metered = false;
        this.timeout = 0;
        this.retryCount = 2;
        this.result = new ActivationResult();
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setMetered(boolean metered) {
        this.metered = metered;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isMetered() {
        return metered;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean val) {
        this.secure = val;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeout() {
        return timeout;
    }

    public ActivationResult getResult() {
        return result;
    }

    /**
     * Neither setter checks its argument, so a negative count or timeout is stored as given.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public ActivationResult getTemplate() {
        return getResult();
    }

    public ActivationResult getRequestTemplate() {
        return getResult();
    }

    public boolean isSerialRequired() {
        return isSecure();
    }

    public boolean isBordered() {
        return bordered;
    }

    public boolean isCustom() {
        return custom;
    }

    public boolean showsFinalMessage() {
        return finalMessage;
    }
}
