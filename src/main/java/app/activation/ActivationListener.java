package app.activation;

/**
 * Written from its callers: the original is absent. One stored credential entry (a token or
 * account) of the credential state. The fields are those SyncManager persists; the other names
 * the callers use read and write the same fields.
 */
public class ActivationListener {
    private boolean active = true;
    private String label;
    // Product data (static vector) and application data, as TokenApi.parse takes them.
    private byte[] primaryData;
    private byte[] secondaryData;
    private String displayName;
    private String description;
    private String identifier;
    private boolean persistent;
    // Biometric unlock enrolled for this entry.
    private boolean locked;
    // Push notifications enabled for this entry.
    private boolean isDefault;
    // Push registration id last confirmed by the server.
    private String category;
    private int order;
    private int mode;
    private boolean master;
    // Not persisted: values of one activation or one session.
    private String alias;
    private String challenge;
    private String response;
    private String urlType;
    private boolean fallback;
    private boolean pending;
    private boolean completed;
    private boolean incomplete;
    private boolean done;
    private boolean credentialsShared;
    private boolean credentialsSaved;
    // Secure-channel (DSAPP) activation required; nothing sets it yet.
    private boolean secureMode;

    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getName() { return label; }
    public void setName(String name) { this.label = name; }
    public byte[] getPrimaryData() { return primaryData; }
    public void setPrimaryData(byte[] data) { this.primaryData = data; }
    public byte[] getRawData() { return primaryData; }
    public byte[] getKeyBytes() { return primaryData; }
    public byte[] getSeed() { return primaryData; }
    public byte[] getTokenData() { return primaryData; }
    public void setTokenData(byte[] data) { this.primaryData = data; }
    public byte[] getDynamicVector() { return primaryData; }
    public byte[] getSecondaryData() { return secondaryData; }
    public void setSecondaryData(byte[] data) { this.secondaryData = data; }
    public byte[] getOriginalData() { return secondaryData; }
    public byte[] getSalt() { return secondaryData; }
    public byte[] getFingerprint() { return secondaryData; }
    public byte[] getBindingData() { return secondaryData; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getApplicationName() { return displayName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAccountInfo() { return description; }
    public String i() { return description; }
    public String getIdentifier() { return identifier; }
    public void setIdentifier(String identifier) { this.identifier = identifier; }
    public String getDeviceId() { return identifier; }
    public boolean isPersistent() { return persistent; }
    public void setPersistent(boolean persistent) { this.persistent = persistent; }
    public void setPrimary(boolean persistent) { this.persistent = persistent; }
    public boolean isRetained() { return persistent; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean isSelected() { return locked; }
    public void setOnline(boolean online) { this.locked = online; }
    public boolean isDefault() { return isDefault; }
    public void setDefault(boolean isDefault) { this.isDefault = isDefault; }
    public boolean isEnabled() { return isDefault; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getSerial() { return category; }
    public void confirm(String pushId) { this.category = pushId; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public int getStatus() { return order; }
    public void setStatus(int status) { this.order = status; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public void setLevel(int mode) { this.mode = mode; }
    public boolean isMaster() { return master; }
    public void setMaster(boolean master) { this.master = master; }
    public boolean isAvailable() { return master; }
    public String getAlias() { return alias; }
    public void setUserAlias(String alias) { this.alias = alias; }
    public String getDeviceKey() { return alias; }
    public void setChallenge(String challenge) { this.challenge = challenge; }
    public void setResponse(String response) { this.response = response; }
    public String getSitePack() { return urlType; }
    public void setUrlType(String urlType) { this.urlType = urlType; }
    public void setFallback(boolean fallback) { this.fallback = fallback; }
    public void setPending(boolean pending) { this.pending = pending; }
    public boolean isReady() { return !pending; }
    public void setCompleted(boolean completed) { this.completed = completed; }
    public boolean isRegistered() { return completed; }
    public void setIncomplete(boolean incomplete) { this.incomplete = incomplete; }
    public boolean isReusable() { return incomplete; }
    public void setDone(boolean done) { this.done = done; }
    public boolean isRequired() { return done; }
    public void setCredentialsShared(boolean shared) { this.credentialsShared = shared; }
    public boolean isOptionB() { return credentialsShared; }
    public void setCredentialsSaved(boolean saved) { this.credentialsSaved = saved; }
    public boolean requiresConfirmation() { return credentialsSaved; }
    public boolean isSecureMode() { return secureMode; }
    public boolean isDsappRequired() { return secureMode; }
}
