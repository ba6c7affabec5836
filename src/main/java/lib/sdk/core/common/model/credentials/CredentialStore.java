package lib.sdk.core.common.model.credentials;

import java.util.ArrayList;
import java.util.List;

import app.activation.ActivationListener;

/**
 * Written from its callers: the original is absent. The credential state that SyncManager
 * persists: the stored entries, the root (current) entry, counters and flags. The fields are those
 * SyncManager.serialize writes; the other names the callers use read and write the same fields.
 */
public class CredentialStore {
    private final List<ActivationListener> credentials = new ArrayList<ActivationListener>();
    private ActivationListener root;
    private int version;
    private int storageSlot;
    // Also the server credentials captured by managers.CredentialStore (id, user, password).
    private String profileName;
    // Also the "biometric question already asked" flag.
    private boolean isProtected;
    // Clock shifts (server time minus local time, in seconds) of the entries and of the root.
    private long counter;
    private long rootCounter;
    private String tag;
    // The pending notification: serial, transaction id, or challenge key and session key.
    private String keyName;
    private String keyValue;
    private String keySalt;
    private String keyHash;
    private boolean keyReset;
    private boolean rootReset;
    // Not persisted.
    private boolean modified;

    public List<ActivationListener> getCredentials() { return credentials; }
    public List<ActivationListener> getAll() { return credentials; }
    public List<ActivationListener> getListeners() { return credentials; }
    public List<ActivationListener> getAccounts() { return credentials; }
    public List<ActivationListener> getOperations() { return credentials; }
    public List<ActivationListener> getEntries() { return credentials; }
    public List<ActivationListener> listCredentials() { return credentials; }
    public List<ActivationListener> getRegisteredEntries() { return credentials; }

    public void addCredential(ActivationListener entry) { credentials.add(entry); }
    public void add(ActivationListener entry) { addCredential(entry); }
    public void removeCredential(ActivationListener entry) { credentials.remove(entry); }
    public void remove(ActivationListener entry) { removeCredential(entry); }
    public void removeListener(ActivationListener entry) { removeCredential(entry); }
    public void removeEntry(ActivationListener entry) { removeCredential(entry); }
    public void release(ActivationListener entry) { removeCredential(entry); }

    public void removeByName(String name) {
        for (int i = credentials.size() - 1; i >= 0; i--) {
            if (name != null && name.equals(credentials.get(i).getName())) {
                credentials.remove(i);
            }
        }
    }

    public ActivationListener getRoot() { return root; }
    public void setRoot(ActivationListener root) { this.root = root; }
    public ActivationListener getCurrent() { return root; }
    public void setCurrent(ActivationListener root) { this.root = root; }
    public void setOperation(ActivationListener root) { this.root = root; }
    public ActivationListener getPendingCredential() { return root; }

    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getStorageSlot() { return storageSlot; }
    public void setStorageSlot(int storageSlot) { this.storageSlot = storageSlot; }
    public void setStorageVersion(int storageSlot) { this.storageSlot = storageSlot; }
    public String getProfileName() { return profileName; }
    public void setProfileName(String profileName) { this.profileName = profileName; }
    public String getStoredString() { return profileName; }
    public void storeValue(String value) { this.profileName = value; }
    public boolean isProtected() { return isProtected; }
    public void setProtected(boolean value) { this.isProtected = value; }
    public void setDirty(boolean value) { this.isProtected = value; }
    public void setChanged(boolean value) { this.isProtected = value; }
    public boolean isSyncing() { return isProtected; }
    public boolean isModified() { return modified; }
    public void setModified(boolean modified) { this.modified = modified; }
    public boolean isConfigured() { return modified; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }

    public long getCounter(boolean ofRoot) { return ofRoot ? rootCounter : counter; }
    public void setCounter(long value, boolean ofRoot) {
        if (ofRoot) {
            rootCounter = value;
        } else {
            counter = value;
        }
    }
    public long getTimeShift(boolean ofRoot) { return getCounter(ofRoot); }
    public long remainingTime(boolean ofRoot) { return getCounter(ofRoot); }
    /** The shift as TokenApi.convertTimestamp gives it from a server time. */
    public void setTimeout(long shift, boolean ofRoot) {
        setCounter(shift, ofRoot);
    }

    public String getKeyName() { return keyName; }
    public String getKeyValue() { return keyValue; }
    public String getKeySalt() { return keySalt; }
    public String getKeyHash() { return keyHash; }
    public void setKeyPair(String name, String value) {
        this.keyName = name;
        this.keyValue = value;
        this.keySalt = null;
        this.keyHash = null;
    }
    public void setKeyParts(String name, String salt, String hash) {
        this.keyName = name;
        this.keyValue = null;
        this.keySalt = salt;
        this.keyHash = hash;
    }
    public String getSerial() { return keyName; }
    public String getTransactionId() { return keyValue; }
    public String getChallengeKey() { return keySalt; }
    public String getSessionKey() { return keyHash; }
    public void saveSerialAndTransaction(String serial, String transactionId) { setKeyPair(serial, transactionId); }
    public void saveFullSession(String serial, String challengeKey, String sessionKey) { setKeyParts(serial, challengeKey, sessionKey); }
    public boolean isKeyReset() { return keyReset; }
    public void setKeyReset(boolean keyReset) { this.keyReset = keyReset; }
    public void setPersisted(boolean keyReset) { this.keyReset = keyReset; }
    public boolean isRootReset() { return rootReset; }
    public void setRootReset(boolean rootReset) { this.rootReset = rootReset; }
}
