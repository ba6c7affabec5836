/*
 * Fills a CredentialStore from one of two sources that a subclass supplies. load first tries an
 * encrypted text blob from readRaw, which is decrypted with a PBKDF2-derived key and parsed line
 * by line into settings and credentials. It falls back to the structured ProfileData from
 * readProfile only when readRaw returns null. The blob path marks the store with slot 2 and the
 * device path with slot 1, and both leave the version at 5. The static instance must be set before
 * getInstance is used, and decrypt also needs SyncManager's instance, because it reads the storage
 * slot and source string from it.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.io.IOException;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.digipass.sdk.utils.utilities.e;

import app.exception.WrappedException;
import app.activation.ActivationListener;
import lib.sdk.core.common.model.credentials.CredentialStore;
import lib.sdk.core.common.model.credentials.ProfileData;
import app.crypto.util.TextUtils2;
import app.crypto.util.TokenDecoder;
import app.text.crypto.Pbkdf2;
import app.otp.api.TokenApi;
import app.otp.api.result.NativeResult;
import app.main.StringLookup;

public abstract class ProfileLoader {
    /**
     * Assigned from outside to a concrete subclass; getInstance throws IllegalStateException while
     * it is still null.
     */
    public static ProfileLoader instance = null;

    /**
     * Returns false only when readProfile yields null. Otherwise it copies the counter, tag and
     * protection flag into the store and returns true, even when no credential ends up being
     * added.
     */
    private boolean loadFromDevice(CredentialStore state) throws WrappedException, IOException {
        ProfileData data = readProfile();
        if (data == null) {
            return false;
        }
        state.setStorageSlot(1);
        state.setVersion(5);
        state.setCounter(data.getCounter(), false);
        state.setTag(data.getTag());
        state.setProtected(data.isProtected());
        // Without both data arrays no credential can be built, but the profile's settings still
        // count as loaded.
        if (data.getPrimaryData() == null || data.getSecondaryData() == null) {
            return true;
        }
        ActivationListener org1 = new ActivationListener();
        org1.setPersistent(true);
        org1.setPrimaryData(data.getPrimaryData());
        org1.setSecondaryData(data.getSecondaryData());
        org1.setDescription(data.getDescription());
        org1.setDisplayName(data.getDisplayName());
        org1.setIdentifier(data.getIdentifier());
        // The listener is non-null and both arrays were checked above, so toCredential builds the
        // decoder from the listener itself rather than from the fallback token, and it does not
        // return null here.
        TokenDecoder token1 = SyncManager.toCredential(org1);
        // A type-zero token is dropped: the store keeps the copied settings but gains no
        // credential.
        if (token1.isTypeZero()) {
            return true;
        }
        org1.setLabel(token1.getLabel());
        state.getCredentials().add(org1);
        return true;
    }

    /**
     * The list is cleared before the blob is read, so a false return still leaves the store with
     * no credentials for loadFromDevice to add to.
     */
    private boolean loadFromCache(CredentialStore state) throws WrappedException, IOException {
        state.getCredentials().clear();
        String data = readRaw();
        if (data == null) {
            return false;
        }
        // The first four characters hold the stored version in decimal, e.g. "0004…" sets version
        // 4 for the duration of the parse. A shorter blob or a non-numeric prefix throws from
        // substring or parseInt.
        state.setVersion(Integer.parseInt(data.substring(0, 4)));
        state.setStorageSlot(2);
        // The slot must be set to 2 before decrypt runs, because decrypt reads the slot from
        // SyncManager's state. When sync calls load, that is this same store, so the key is
        // derived from ValueProvider code 2.
        parseSettings(decrypt(data.substring(4)), state);
        state.setVersion(5);
        return true;
    }

    public static ProfileLoader getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringLookup.get(6494));
        }
        return instance;
    }

    /**
     * The boolean returned by loadFromDevice is ignored; the caller cannot tell whether either
     * source produced data.
     */
    public void load(CredentialStore state) throws WrappedException, IOException {
        if (!loadFromCache(state)) {
            loadFromDevice(state);
        }
    }

    /**
     * Mode 0 signs through signDataWithOptions with option byte 2 and returns exactly 56 bytes.
     * Any other mode signs through signData with byte 3, returns the whole result and ignores both
     * the debug flag and isOffline.
     */
    public byte[] transform(byte[] value, int mode, boolean isOffline) throws WrappedException {
        String fourthParam = StringLookup.get(6495);
        String secret = StringLookup.get(6496);
        if (mode == 0) {
            String secret2;
            if (!DeviceContext.isDebugEnabled()) {
                e derived = b_2.b(b_2.a(secret), b_2.a(fourthParam));
                // A nonzero status from the derived result becomes a WrappedException carrying the
                // ErrorCodes message, so no signing happens.
                if (derived.b() != 0) {
                    throw new WrappedException(ErrorCodes.toMessage(derived.b()));
                }
                secret2 = new String(derived.a());
            } else {
                // With debug enabled, mode 0 skips the derivation and signs with a fixed looked-up
                // string.
                secret2 = StringLookup.get(6497);
            }
            // The signed output must be at least 56 bytes long; a shorter one makes arraycopy
            // throw IndexOutOfBoundsException.
            byte[] result = new byte[56];
            System.arraycopy(ValueProvider.getInstance().signDataWithOptions(value, secret2, (byte) 2, isOffline), 0, result, 0, result.length);
            return result;
        }
        e derived = b_2.b(b_2.a(secret), b_2.a(fourthParam));
        if (derived.b() != 0) {
            throw new WrappedException(ErrorCodes.toMessage(derived.b()));
        }
        return ValueProvider.getInstance().signData(value, new String(derived.a()), (byte) 3);
    }

    /**
     * The key is 32 bytes of PBKDF2 over the ValueProvider value for the current storage slot and
     * SyncManager's source string, with getRetryCount() rounds. A return code of 0 yields the
     * output as text; any other code throws with the mapped message.
     */
    private String decrypt(String source) throws WrappedException {
        int slot = SyncManager.getInstance().getState().getStorageSlot();
        int rounds = getRetryCount();
        NativeResult cryptoResult = TokenApi.runPairCommand((byte) 3, (byte) 3, Pbkdf2.deriveKey(ValueProvider.getInstance().getValueByCode(slot).getBytes(), SyncManager.getInstance().readSource().getBytes(), rounds, 32), null, b_2.a(source));
        if (cryptoResult.getReturnCode() == 0) {
            return new String(cryptoResult.getOutput());
        }
        throw new WrappedException(ErrorCodes.toMessage(cryptoResult.getReturnCode()));
    }

    /**
     * Lines and key/value pairs are split on looked-up separators. A line that does not split into
     * exactly two parts is skipped, and so is an unknown key. The root object is created up front
     * but attached only when a root key appears, so a blob without root fields leaves the store's
     * root as it was.
     */
    private void parseSettings(String content, CredentialStore state) {
        String temp;
        String[] lines = TextUtils2.split(content, StringLookup.get(6472));
        ActivationListener current = new ActivationListener();
        current.setLabel(StringLookup.get(6473));
        current.setMaster(true);
        for (int i = 0; i < lines.length; i++) {
            String[] parts = TextUtils2.split(lines[i], StringLookup.get(6474));
            if (parts.length == 2) {
                temp = parts[0];
                String val = parts[1];
                if (StringLookup.get(6475).equals(temp)) {
                    state.setProfileName(val);
                } else if (StringLookup.get(6476).equals(temp)) {
                    // Every flag in this parser is true only when the value equals one shared
                    // lookup string; any other value gives false.
                    state.setProtected(val.equals(StringLookup.get(6477)));
                } else if (StringLookup.get(6478).equals(temp)) {
                    state.setTag(val);
                } else if (StringLookup.get(6479).equals(temp)) {
                    // False selects the general counter. The root key below passes true, which
                    // matches SyncManager.serialize writing getCounter(true) only together with
                    // the root.
                    state.setCounter(Integer.parseInt(val), false);
                } else {
                    if (StringLookup.get(6480).equals(temp)) {
                        // setRoot is repeated for each root key with the same object, so the order
                        // in which root keys appear does not matter.
                        state.setRoot(current);
                        current.setPrimaryData(b_2.a(val));
                    } else if (StringLookup.get(6481).equals(temp)) {
                        state.setRoot(current);
                        current.setSecondaryData(b_2.a(val));
                    } else if (StringLookup.get(6482).equals(temp)) {
                        state.setRoot(current);
                        current.setPersistent(val.equals(StringLookup.get(6477)));
                    } else if (StringLookup.get(6483).equals(temp)) {
                        state.setCounter(Integer.parseInt(val), true);
                    } else if (StringLookup.get(6484).equals(temp)) {
                        // The credential is added before its pairs are parsed, so an entry without
                        // valid pairs is still stored with every field unset.
                        ActivationListener credential = new ActivationListener();
                        state.getCredentials().add(credential);
                        String[] pairs = TextUtils2.split(val, StringLookup.get(6485));
                        for (int j = 0; j < pairs.length; j++) {
                            String[] pair2 = TextUtils2.split(pairs[j], StringLookup.get(6486));
                            // A pair that does not split into exactly two parts is ignored without
                            // affecting the other pairs.
                            if (pair2.length == 2) {
                                temp = pair2[0];
                                String flag = pair2[1];
                                if (StringLookup.get(6487).equals(temp)) {
                                    credential.setLabel(flag);
                                } else if (StringLookup.get(6488).equals(temp)) {
                                    credential.setPrimaryData(b_2.a(flag));
                                } else if (StringLookup.get(6489).equals(temp)) {
                                    credential.setSecondaryData(b_2.a(flag));
                                } else if (StringLookup.get(6490).equals(temp)) {
                                    credential.setDisplayName(flag);
                                } else if (StringLookup.get(6491).equals(temp)) {
                                    credential.setDescription(flag);
                                } else if (StringLookup.get(6492).equals(temp)) {
                                    credential.setIdentifier(flag);
                                } else if (StringLookup.get(6493).equals(temp)) {
                                    credential.setPersistent(flag.equals(StringLookup.get(6477)));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * SyncManager.sync calls this after a profile load and before refresh.
     */
    public abstract void clear2();

    public abstract void refresh();

    /**
     * Used by decrypt as the PBKDF2 iteration count.
     */
    public abstract int getRetryCount();

    /**
     * Returning null makes loadFromDevice report that no profile exists.
     */
    public abstract ProfileData readProfile() throws WrappedException, IOException;

    /**
     * Returning null means no blob; otherwise the text must begin with a four-digit version
     * followed by the encrypted body.
     */
    public abstract String readRaw() throws IOException;
}
