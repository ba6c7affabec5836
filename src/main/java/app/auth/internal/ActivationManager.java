/*
 * Connects the host's server-bridge calls to an activation checker and an encrypted key-value
 * store. Each read, write and removal of a stored value opens the store again through openStore.
 * openStore derives a device-bound credential, falls back to a legacy one when configuration
 * allows, and after every write saveStore re-encrypts under the current credential.
 * requestActivation starts an asynchronous activation and then blocks on a lock condition until
 * the inner callback posts a result through setResult. If that callback were delivered on the same
 * thread, the wait would never end. The result, finished, lock and resultReady fields are shared
 * between the two sides and are replaced on each request.
 */
package app.auth.internal;

import android.content.Context;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.ServerBridge;

import java.util.AbstractMap;
import java.util.Map;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.crypto.util.Transformer;
import app.device.DeviceException;
import app.device.DeviceIdentifier;
import app.device.IdentifierRequest;
import app.error.CodedException;
import app.error.SecureStore;
import app.exception.WrappedException;
import app.main.StringLookup;
import app.auth.ActivationCallback;
import app.auth.ActivationChecker;
import app.auth.ActivationException;
import app.auth.ActivationRequests;

/**
 * Server bridge that runs activations through {@link ActivationChecker} and keeps
 * values in an encrypted {@link SecureStore}.
 */
public class ActivationManager extends ServerBridge {

    private final Context context;
    private final ResultCallback callback;
    /**
     * Set true only inside setResult while holding the lock. If the result is posted before the
     * requester starts waiting, the wait loop sees true and skips await. The loop also absorbs
     * spurious wakeups.
     */
    private boolean finished;
    private Lock lock;
    private Condition resultReady;
    /**
     * Holds the pair of result code and optional message read by requestActivation. It is reset to
     * (1, null), the error code, at the start of each request.
     */
    private Map.Entry<Integer, String> result;

    private ActivationManager(final Context context) {
        this.context = context;
        this.callback = new ResultCallback();
    }

    /**
     * Builds the credential used to encrypt the secure store, based on the
     * configured device binding policy.
     */
    private String buildCredential() throws DeviceException, WrappedException {
        // Input for the primary identifier, produced by Transformer from two looked-up strings.
        // buildFallbackCredential uses a different pair with the legacy builder.
        final String primary = Transformer.transform(
                StringLookup.lookup(2891), StringLookup.lookup(2892));
        final String selector = EncryptedConfigStore.getActiveConfig().getSettings().getDeviceIdMode();
        final IdentifierRequest request = new IdentifierRequest(primary, context);

        // A mode equal to the looked-up value builds the identifier from the serial only. A null
        // or any other mode uses the Android ID only. Both flags are set in every branch, so
        // exactly one source is enabled.
        if (selector != null && selector
                .equals(StringLookup.lookup(2893))) {
            request.setUseAndroidId(false);
            request.setUseSerial(true);
        } else {
            request.setUseAndroidId(true);
            request.setUseSerial(false);
        }

        return DeviceIdentifier.buildIdentifier(request);
    }

    /**
     * Legacy credential, tried when the store cannot be opened with the
     * primary one.
     */
    private String buildFallbackCredential() throws DeviceException, WrappedException {
        final String legacyName = Transformer.transform(
                StringLookup.lookup(2894), StringLookup.lookup(2895));
        return DeviceIdentifier.buildIdentifierLegacy(legacyName, context);
    }

    /**
     * Opens the encrypted store. If the primary credential fails, the legacy
     * credential is used when allowed by configuration and the store is saved
     * again with the primary one; otherwise the store is deleted.
     */
    private SecureStore openStore() {
        final String name = StringLookup.lookup(2896);

        try {
            // The primary credential is tried first. Any CodedException from this open leads into
            // the fallback path below.
            return SecureStore.open(name, buildCredential(), 320, context);
        } catch (CodedException ignored) {
            try {
                if (EncryptedConfigStore.getActiveConfig().getSettings().isLegacyMigrationEnabled()) {
                    final SecureStore store = SecureStore.open(
                            name, buildFallbackCredential(), 320, context);
                    // Saving right after a fallback open re-encrypts the store with the primary
                    // credential. Later opens then succeed on the first attempt.
                    saveStore(store);
                    return store;
                }

                // With migration disabled, the store that failed to open is deleted and execution
                // falls through to return null.
                SecureStore.delete(name, context);
            } catch (CodedException | DeviceException | WrappedException inner) {
                try {
                    // Any failure during the fallback also deletes the store. A failure of that
                    // delete is ignored.
                    SecureStore.delete(name, context);
                } catch (CodedException ignored2) {
                    // Best-effort cleanup.
                }
            }
        } catch (DeviceException | WrappedException ignored) {
            // The credential could not be built; the store is unavailable.
        }

        // Null means no store is available. Every caller checks for it and returns early,
        // getStoredValue with null.
        return null;
    }

    @Override
    public boolean isConnected() {
        try {
            return ActivationChecker.checkConnected(context);
        } catch (ActivationException e) {
            return false;
        }
    }

    @Override
    public boolean isLocked() {
        return isConnected();
    }

    /**
     * Installs this manager as the server bridge for the current process.
     */
    public static void install(Context context) {
        // Replaces the process-wide static bridge instance, so the last call to install wins.
        ServerBridge.instance = new ActivationManager(context);
    }

    /**
     * Lets the inner callback post into its owning manager through setResult.
     */
    private static void postResult(final ActivationManager manager, final int code, final String message) {
        manager.setResult(code, message);
    }

    @Override
    public String getStoredValue(String key) {
        // The store is opened on every call, so each read pays for credential derivation and
        // possibly migration.
        final SecureStore store = openStore();
        if (store == null) {
            return null;
        }

        try {
            return store.getString(key);
        } catch (CodedException ignored) {
            return null;
        }
    }

    @Override
    public boolean isActivated() {
        try {
            return ActivationChecker.checkActivated(context);
        } catch (ActivationException e) {
            return false;
        }
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public Map.Entry<Integer, String> requestActivation(String userId, int profile, String code,
                                                        String password, String pin, boolean pinRequired) {
        // This default (1, null) is returned unchanged when there is no connection or
        // startActivation throws. It may also be returned when the wait is interrupted before a
        // result arrives.
        result = new AbstractMap.SimpleEntry<>(1, null);

        if (!isConnected()) {
            return result;
        }

        // A fresh lock and condition are created per request, so state from a previous request is
        // discarded.
        finished = false;
        lock = new ReentrantLock();
        resultReady = lock.newCondition();

        try {
            final ActivationRequests.RequestBuilder requestBuilder =
                    new ActivationRequests.RequestBuilder(context);

            requestBuilder.setUserId(userId);
            requestBuilder.setCode(code);
            requestBuilder.setPassword(password);
            requestBuilder.setPinRequired(pinRequired);
            // The PIN is passed only when required; a PIN given with pinRequired false is dropped.
            if (pinRequired) {
                requestBuilder.setPin(pin);
            }

            // The shared callback field receives the outcome. The thread then waits below until
            // one of the callback's posting methods runs setResult.
            ActivationChecker.startActivation(
                    callback, DPMobileApplication.getCurrentActivity(), requestBuilder.build());

            // Waits until the callback has posted a result.
            lock.lock();
            try {
                while (!finished) {
                    resultReady.await();
                }
            } finally {
                lock.unlock();
            }
        } catch (ActivationException ignored) {
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can see the interruption. result holds
            // whatever was last written, posted or default.
            Thread.currentThread().interrupt();
        }

        return result;
    }

    @Override
    public void setStoredValue(String value, String key) {
        final SecureStore store = openStore();
        if (store == null) {
            return;
        }

        try {
            store.putString(key, value);
            // The write is followed by saveStore, which re-encrypts under the current credential
            // and swallows its own failures.
            saveStore(store);
        } catch (CodedException ignored) {
        }
    }

    @Override
    public void removeStoredValue(String key) {
        final SecureStore store = openStore();
        if (store == null) {
            return;
        }

        try {
            store.remove(key);
            saveStore(store);
        } catch (CodedException ignored) {
        }
    }

    /**
     * Saves the store, encrypted with the current credential.
     */
    private void saveStore(SecureStore store) {
        try {
            final String credential = buildCredential();
            // Rotates to the freshly built credential, using the same 320 that openStore passes
            // when opening.
            store.rotateKeys(credential, 320, context);
        } catch (DeviceException | CodedException | WrappedException ignored) {
            // The store is left as it was.
        }
    }

    private void setResult(final int code, final String message) {
        // result is written before the lock is taken. The requester reads it only after
        // reacquiring the same lock and seeing finished, so the write is visible to it.
        result = new AbstractMap.SimpleEntry<>(code, message);

        lock.lock();
        finished = true;
        // A single signal is enough: only the thread in requestActivation waits on this condition.
        resultReady.signal();
        lock.unlock();
    }

    private class ResultCallback implements ActivationCallback {

        @Override
        public void onFallback() {
            // Result codes: 0 success, 1 error, 2 cancelled, 3 fallback.
            postResult(ActivationManager.this, 3, null);
        }

        @Override
        public void onError(int code, String message) {
            // Only errors with code -5212 keep their message. For example, onError(-5212, "x")
            // posts (1, "x"), while any other code posts (1, null).
            final String reported = code == -5212 ? message : null;

            postResult(ActivationManager.this, 1, reported);
        }

        @Override
        public void onCancel() {
            postResult(ActivationManager.this, 2, null);
        }

        @Override
        public void onSuccess() {
            postResult(ActivationManager.this, 0, null);
        }

        /**
         * Warnings post nothing, so a waiting request keeps blocking until another callback
         * arrives.
         */
        @Override
        public void onWarning(int code, String message) {
            //nothing to do
        }
    }
}
