/*
 * Holds a CredentialStore and moves it between memory and storage that a subclass supplies. sync
 * clears the credentials and tries settings under up to three keys, built from ValueProvider codes
 * 5, 4 and 3 plus readSource(), setting each as a preference before fetchConfig. A non-empty
 * result is applied; if every lookup is empty, ProfileLoader fills the store instead. Data found
 * under the second or third key, or loaded by ProfileLoader, is then persisted: serialize flattens
 * the store into key/value writes and saveConfig receives the composed main key. Static helpers
 * decode the current or a named credential, and syncCredentials removes credentials that fail the
 * retention checks.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.util.Hashtable;
import java.util.List;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;

import app.exception.WrappedException;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.activation.ActivationListener;
import lib.sdk.core.common.model.credentials.CredentialStore;
import app.render.TokenRules;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.error.CodedException;
import app.main.StringLookup;

public abstract class SyncManager {
    /**
     * Must be set to a concrete subclass before getInstance or any static helper that calls it.
     */
    public static SyncManager instance = null;
    /**
     * The one store that sync, persistState and ProfileLoader all read and write; decrypt in
     * ProfileLoader reads its storage slot.
     */
    private CredentialStore state = new CredentialStore();

    /**
     * With a null listener or a missing data array, this decodes the configured fallback token
     * instead, and returns null only when no fallback is configured. So a stored credential that
     * lacks secondary data is matched in findCredential by the fallback token's label.
     */
    public static TokenDecoder toCredential(ActivationListener listener) {
        if (listener == null || listener.getPrimaryData() == null || listener.getSecondaryData() == null) {
            String safe = EncryptedConfigStore.getActiveConfig().getSettings().getFallbackToken();
            if (safe != null) {
                return new TokenDecoder(b_2.a(safe));
            }
            return null;
        }
        return new TokenDecoder(listener);
    }

    /**
     * A missing key parses a looked-up default instead. A non-numeric value throws
     * NumberFormatException, and a stored non-String throws ClassCastException.
     */
    private int getInt(Hashtable<String, Object> settings, String key) {
        String val = (String) settings.get(key);
        return Integer.parseInt(val != null ? val : StringLookup.get(6103));
    }

    /**
     * Returns null for a missing key; a non-String value throws ClassCastException.
     */
    private String getString(Hashtable<String, Object> settings, String key) {
        return (String) settings.get(key);
    }

    /**
     * With a single-item configuration and no operation selected, the first stored credential is
     * used instead. The result may still be null via toCredential.
     */
    public static TokenDecoder currentCredential() {
        ActivationListener listener;
        if (TokenRules.isSingleItem()) {
            listener = DeviceContext.getInstance().getSelectedOperation();
            if (listener == null && getInstance().getState().getCredentials().size() > 0) {
                listener = (ActivationListener) getInstance().getState().getCredentials().get(0);
            }
        } else {
            listener = DeviceContext.getInstance().getSelectedOperation();
        }
        return toCredential(listener);
    }

    public static SyncManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringLookup.get(6104));
        }
        return instance;
    }

    /**
     * Walks from the last credential to the first, so removals by retryCredential do not shift
     * entries that have not been visited yet. The root is checked last.
     */
    public void syncCredentials() {
        int i = this.state.getCredentials().size() - 1;
        while (i >= 0) {
            retryCredential((ActivationListener) this.state.getCredentials().get(i));
            i--;
        }
        { if (this.state.getRoot() != null) {
            retryCredential(this.state.getRoot());
        } }
    }

    public CredentialStore getState() {
        return this.state;
    }

    public void sync() {
        Exception error;
        String mainKey = StringLookup.get(6106);
        try {
            // Cleared first so every path rebuilds the list; if the 2FA check below returns early,
            // the store is left with no credentials.
            this.state.getCredentials().clear();
            // The main key is ValueProvider code 5 followed by readSource(), e.g. "A" and "B" give
            // "AB". persistState composes the same string.
            String mainValue = new StringBuilder(String.valueOf(ValueProvider.getInstance().getValueByCode(5))).append(readSource()).toString();
            setPref(mainKey, mainValue);
            Hashtable<String, Object> fetched = fetchConfig();
            // A result found under the main key is applied and returned, without persisting or
            // notifying.
            if (!fetched.isEmpty()) {
                applyConfig(fetched, this.state);
                return;
            }
            if (!EncryptedConfigStore.getActiveConfig().getSession().is2FAEnabled()) {
                return;
            }
            String secondValue = ValueProvider.getInstance().getValueByCode(4);
            String secondKey = StringLookup.get(6107);
            // When code 4 yields null, fetched keeps its empty result and control falls through to
            // the third key.
            if (secondValue != null) {
                setPref(secondKey, secondValue + readSource());
                fetched = fetchConfig();
            }
            if (!fetched.isEmpty()) {
                applyConfig(fetched, this.state);
                this.state.setVersion(5);
                // The main preference is set again before persisting, and notify receives the key
                // under which the data was found.
                setPref(mainKey, mainValue);
                persistState();
                notify(secondKey);
                return;
            }
            String thirdValue = ValueProvider.getInstance().getValueByCode(3);
            String thirdKey = StringLookup.get(6108);
            if (thirdValue != null) {
                setPref(thirdKey, thirdValue + readSource());
                fetched = fetchConfig();
            }
            { if (fetched.isEmpty()) {
                ProfileLoader.getInstance().load(this.state);
                this.state.setVersion(5);
                setPref(mainKey, mainValue);
                persistState();
                ProfileLoader.getInstance().clear2();
                ProfileLoader.getInstance().refresh();
                return;
            }
            applyConfig(fetched, this.state);
            this.state.setVersion(5);
            setPref(mainKey, mainValue);
            persistState();
            notify(thirdKey); } return;
        } catch (Exception e) {
            error = e;
        }
        throwError(error);
    }

    /**
     * The key is composed the same way as sync's main value. serialize issues its writes before
     * saveConfig receives the key, and errors are passed to throwError.
     */
    public void persistState() {
        try {
            String configKey = new StringBuilder(String.valueOf(ValueProvider.getInstance().getValueByCode(5))).append(readSource()).toString();
            serialize(this.state);
            saveConfig(configKey);
        } catch (Exception e) {
            throwError(e);
        }
    }

    /**
     * Returns the first credential whose decoded label equals serial, or null. serial is
     * dereferenced only once a credential decodes, so a null serial throws only in that case.
     */
    public static ActivationListener findCredential(String serial) {
        List<ActivationListener> credentials = getInstance().getState().getCredentials();
        ActivationListener target = null;
        int i = 0;
        while (target == null && i < credentials.size()) {
            TokenDecoder token = toCredential(credentials.get(i));
            if (token != null && serial.equals(token.getLabel())) {
                target = credentials.get(i);
            }
            i++;
        }
        return target;
    }

    private void saveIfNonEmpty(String key, String value) {
        if (!b_2.e(value)) {
            saveValue(key, value);
        }
    }

    /**
     * Booleans come from hasFlag, so a missing flag reads as false, and a missing integer parses
     * getInt's default. When the large value is present, setKeyPair receives it; otherwise the
     * three-part setKeyParts is used.
     */
    private void applyConfig(Hashtable<String, Object> settings, CredentialStore store) {
        store.setVersion(getInt(settings, StringLookup.get(6073)));
        store.setStorageSlot(getInt(settings, StringLookup.get(6074)));
        store.setProfileName(getString(settings, StringLookup.get(6075)));
        store.setProtected(hasFlag(settings, StringLookup.get(6076)));
        store.setCounter((long) getInt(settings, StringLookup.get(6077)), false);
        store.setTag(getString(settings, StringLookup.get(6078)));
        String largeEncryptValue = getString(settings, StringLookup.get(6079));
        if (largeEncryptValue != null) {
            store.setKeyPair(getString(settings, StringLookup.get(6080)), largeEncryptValue);
        } else {
            store.setKeyParts(getString(settings, StringLookup.get(6080)), getString(settings, StringLookup.get(6081)), getString(settings, StringLookup.get(6082)));
        }
        // Root fields apply only when the primary-data key exists and the root flag is set, so
        // setPersistent here always receives true. An existing root is updated in place.
        if (settings.containsKey(StringLookup.get(6083)) && hasFlag(settings, StringLookup.get(6084))) {
            ActivationListener cred = getOrCreateRoot();
            cred.setPrimaryData(getBytes(settings, StringLookup.get(6083)));
            cred.setSecondaryData(getBytes(settings, StringLookup.get(6085)));
            cred.setPersistent(hasFlag(settings, StringLookup.get(6084)));
            store.setCounter(getInt(settings, StringLookup.get(6086)), true);
        }
        // Each entry's keys are a prefix, its index and a field suffix, e.g. index 2 gives prefix
        // + "2" + suffix. The entry count comes from its own key.
        int serialSize = getInt(settings, StringLookup.get(6087));
        int i = 0;
        while (i < serialSize) {
            ActivationListener cred = new ActivationListener();
            String part1 = new StringBuilder(StringLookup.get(6088)).append(i).toString();
            cred.setActive(hasFlag(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6089)).toString()));
            // An inactive entry is skipped entirely and never reaches the store.
            if (cred.isActive()) {
                cred.setLabel(getString(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6090)).toString()));
                cred.setPrimaryData(getBytes(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6091)).toString()));
                cred.setSecondaryData(getBytes(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6092)).toString()));
                cred.setDisplayName(getString(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6093)).toString()));
                cred.setDescription(getString(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6094)).toString()));
                cred.setIdentifier(getString(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6095)).toString()));
                cred.setPersistent(hasFlag(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6096)).toString()));
                cred.setLocked(hasFlag(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6097)).toString()));
                cred.setDefault(hasFlag(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6098)).toString()));
                cred.setCategory(getString(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6099)).toString()));
                cred.setOrder(getInt(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6100)).toString()));
                int mode = getInt(settings, new StringBuilder(String.valueOf(part1)).append(StringLookup.get(6101)).toString());
                // A mode of 0 is stored as 3.
                if (mode == 0) {
                    mode = 3;
                }
                cred.setMode(mode);
                // Only labelled credentials are added, and they go through addCredential.
                if (cred.getLabel() != null) {
                    store.addCredential(cred);
                }
            }
            i++;
        }
    }

    /**
     * Creates the root, labelled and marked master, only on the first call; later calls return
     * that same object.
     */
    public ActivationListener getOrCreateRoot() {
        if (this.state.getRoot() == null) {
            ActivationListener cred = new ActivationListener();
            cred.setLabel(StringLookup.get(6105));
            cred.setMaster(true);
            this.state.setRoot(cred);
        }
        return this.state.getRoot();
    }

    private byte[] getBytes(Hashtable<String, Object> settings, String key) {
        return (byte[]) settings.get(key);
    }

    private void saveIfNonNull(String key, byte[] data) {
        if (data != null) {
            setBytes(key, data);
        }
    }

    /**
     * True only when the stored value equals the lookup string; a missing key or a byte array
     * gives false.
     */
    private boolean hasFlag(Hashtable<String, Object> settings, String key) {
        return StringLookup.get(6102).equals(settings.get(key));
    }

    /**
     * This method changes the store: it clears the key-reset and root-reset flags once they are
     * handled. Numbers and booleans are written as text with a shared suffix appended.
     */
    private void serialize(CredentialStore state) {
        String suffix = StringLookup.get(6039);
        saveIfNonEmpty(StringLookup.get(6040), new StringBuilder(String.valueOf(state.getVersion())).append(suffix).toString());
        saveIfNonEmpty(StringLookup.get(6041), new StringBuilder(String.valueOf(state.getStorageSlot())).append(suffix).toString());
        saveIfNonEmpty(StringLookup.get(6042), new StringBuilder(String.valueOf(state.getCredentials().size())).append(suffix).toString());
        saveIfNonEmpty(StringLookup.get(6043), state.getProfileName());
        saveIfNonEmpty(StringLookup.get(6044), new StringBuilder(String.valueOf(state.isProtected())).append(suffix).toString());
        saveIfNonEmpty(StringLookup.get(6045), new StringBuilder(String.valueOf(state.getCounter(false))).append(suffix).toString());
        saveIfNonEmpty(StringLookup.get(6046), state.getTag());
        // A pending key reset removes the four key entries and clears the flag, so the removal
        // runs on one save only; otherwise the four key parts are written.
        if (state.isKeyReset()) {
            state.setKeyReset(false);
            remove(StringLookup.get(6049));
            remove(StringLookup.get(6050));
            remove(StringLookup.get(6048));
            remove(StringLookup.get(6047));
        } else {
            saveIfNonEmpty(StringLookup.get(6050), state.getKeyName());
            saveIfNonEmpty(StringLookup.get(6049), state.getKeyValue());
            saveIfNonEmpty(StringLookup.get(6048), state.getKeySalt());
            saveIfNonEmpty(StringLookup.get(6047), state.getKeyHash());
        }
        // A pending root reset writes a fixed looked-up value under the root flag key and clears
        // the reset. Otherwise, if a root exists, its data, flag and root counter are written.
        if (state.isRootReset()) {
            saveIfNonEmpty(StringLookup.get(6051), StringLookup.get(6052));
            state.setRootReset(false);
        } else if (state.getRoot() != null) {
            ActivationListener cred = state.getRoot();
            saveIfNonNull(StringLookup.get(6053), cred.getPrimaryData());
            saveIfNonNull(StringLookup.get(6054), cred.getSecondaryData());
            saveIfNonEmpty(StringLookup.get(6051), new StringBuilder(String.valueOf(cred.isPersistent())).append(suffix).toString());
            saveIfNonEmpty(StringLookup.get(6055), new StringBuilder(String.valueOf(state.getCounter(true))).append(suffix).toString());
        }
        int size = state.getCredentials().size();
        int i = 0;
        // Each credential writes its active flag; the remaining fields are written only when it
        // has a label.
        while (i < size) {
            ActivationListener cred = (ActivationListener) state.getCredentials().get(i);
            String part2 = new StringBuilder(StringLookup.get(6056)).append(i).toString();
            saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6057)).toString(), new StringBuilder(String.valueOf(cred.isActive())).append(suffix).toString());
            if (cred.getLabel() != null) {
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6058)).toString(), cred.getLabel());
                saveIfNonNull(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6059)).toString(), cred.getPrimaryData());
                saveIfNonNull(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6060)).toString(), cred.getSecondaryData());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6061)).toString(), cred.getDisplayName());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6062)).toString(), cred.getDescription());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6063)).toString(), cred.getIdentifier());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6064)).toString(), new StringBuilder(String.valueOf(cred.isPersistent())).append(suffix).toString());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6065)).toString(), new StringBuilder(String.valueOf(cred.isLocked())).append(suffix).toString());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6066)).toString(), new StringBuilder(String.valueOf(cred.isDefault())).append(suffix).toString());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6067)).toString(), cred.getCategory());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6068)).toString(), new StringBuilder(String.valueOf(cred.getOrder())).append(suffix).toString());
                saveIfNonEmpty(new StringBuilder(String.valueOf(part2)).append(StringLookup.get(6069)).toString(), new StringBuilder(String.valueOf(cred.getMode())).append(suffix).toString());
            }
            i++;
        }
    }

    /**
     * Throws only when an active config exists: the session's error text, with one looked-up
     * string replaced by another, wraps e as the cause. Without an active config it returns
     * normally, and the caller carries on.
     */
    private void throwError(Exception e) {
        if (EncryptedConfigStore.getActiveConfig() != null) {
            ActivationSession activationSession = EncryptedConfigStore.getActiveConfig().getSession();
            String part1 = StringLookup.get(6070);
            throw sneakyThrow(new WrappedException(part1, TextUtils2.replaceAll(activationSession.getError(part1).getText(), StringLookup.get(6071), StringLookup.get(6072)), e));
        }
    }

    /**
     * A credential is kept only when it is persistent, its token is non-null and neither type zero
     * nor type four, and it is retained, not type two, or a primary channel exists. Every other
     * outcome, including any exception, removes it and persists the store at once, so each removal
     * costs one save.
     */
    private void retryCredential(ActivationListener credential) {
        try {
            if (credential.isPersistent()) {
                TokenDecoder token = toCredential(credential);
                if (credential.isRetained() || token == null || !token.isTypeTwo() || TokenRules.hasPrimaryChannel()) {
                    if (token == null || token.isTypeZero() || token.isTypeFour()) {
                        this.state.removeCredential(credential);
                        persistState();
                        return;
                    }
                    return;
                }
                this.state.removeCredential(credential);
                persistState();
                return;
            }
            this.state.removeCredential(credential);
            persistState();
        } catch (Exception e) {
            this.state.removeCredential(credential);
            persistState();
        }
    }

    /**
     * Receives the second or third key from sync after data found under it has been persisted.
     */
    public abstract void notify(String str);

    /**
     * sync calls this with each candidate key and value before the matching fetchConfig.
     */
    public abstract void setPref(String str, String str2);

    public abstract void setBytes(String str, byte[] bArr);

    public abstract void remove(String str);

    public abstract void saveValue(String str, String str2);

    /**
     * An empty table means nothing is stored; a CodedException reaches sync's catch and is passed
     * to throwError.
     */
    public abstract Hashtable<String, Object> fetchConfig() throws CodedException;

    /**
     * Receives the composed main key after serialize has issued all its writes.
     */
    public abstract void saveConfig(String str);

    /**
     * Appended to the ValueProvider values in every key and also used in ProfileLoader's PBKDF2
     * key derivation.
     */
    public abstract String readSource();

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
