/*
 * Tracks a notification-driven session: a serial plus either a transaction id or a challenge key
 * and secure-channel id, held in ContextDataManager's transient NOTIFICATION slots, together with
 * static enabled and pending flags. processActivation decodes an incoming string, tries to derive
 * a session key pair and falls back to fixed-offset slicing, stores the result and can persist it
 * in SyncManager's CredentialStore. The constructor restores persisted values the same way, and
 * initSession overwrites the persisted copy. isSessionValid checks the stored values against
 * active listeners and config rows, and clears everything on any mismatch; isActive and isReady
 * build on it.
 */
package com.cyvevex.dp4mobile.common.managers;

import java.util.Iterator;
import java.util.List;

import app.exception.WrappedException;
import app.activation.ActivationListener;
import lib.sdk.core.common.model.credentials.CredentialStore;
import app.document.Footer;
import app.document.Report;
import com.app.lib.core.doc.model.base.ActivationSession;
import app.render.TokenRules;
import app.crypto.util.TokenDecoder;
import app.otp.api.TokenApi;
import app.otp.api.core.KeyMaterial;
import app.otp.api.result.InfoResult;
import app.otp.api.result.SessionResult2;
import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.dp4mobile.common.managers.workflow.RetryTask;
import app.main.___11;

public abstract class SessionManager {

    /**
     * Set by setEnabled, initSession and processActivation, and cleared by clearContextData;
     * isActive needs it to be true together with a valid session.
     */
    public static boolean enabled;
    /**
     * Reset at the start of each processActivation; isReady reports it only when a valid session
     * is also enabled.
     */
    public static boolean pending;
    public static SessionManager instance;
    public static final String errorMessage = null;
    public static final String delimiter = null;

    static {
        ___11.___33(SessionManager.class, 23);
    }

    // Moves a stored notification into the context data
    public SessionManager() {
        String serial = SyncManager.getInstance().getState().getSerial();
        String txn = SyncManager.getInstance().getState().getTransactionId();
        String sessionKey = SyncManager.getInstance().getState().getSessionKey();
        String challengeKey = SyncManager.getInstance().getState().getChallengeKey();
        // A persisted serial and transaction pair takes priority over a serial, session key and
        // challenge key triple; if neither set is complete, nothing is restored and initSession
        // does not run.
        if (!b_2.e(serial) && !b_2.e(txn)) {
            storeSerialAndTransaction(serial, txn);
            initSession();
        } else if (!b_2.e(serial) && !b_2.e(sessionKey) && !b_2.e(challengeKey)) {
            storeSessionData(serial, challengeKey, sessionKey);
            initSession();
        }
    }

    /**
     * For each enabled listener whose serial b_2.e accepts, or that differs case-sensitively from
     * the given serial, starts a RetryTask carrying that serial and 500.
     */
    public static void notifyPendingSessions(String serial) {
        List<ActivationListener> sessions = SyncManager.getInstance().getState().getListeners();
        Iterator<ActivationListener> iterator = sessions.iterator();
        while (iterator.hasNext()) {
            ActivationListener listener = iterator.next();
            if (listener.isEnabled()) {
                String current = listener.getSerial();
                if (b_2.e(current) || serial.compareTo(current) != 0) {
                    (new RetryTask(listener, serial, 500)).execute(RetryTask.class.getName(), null, null);
                }
            }
        }
    }

    public static void setEnabled(boolean enabled) {
        SessionManager.enabled = enabled;
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(___11.___28(6189));
        }
        return instance;
    }

    public static boolean isPending() {
        return pending;
    }

    public abstract void resume();

    /**
     * Checks three things in order: a serial plus at least one of the transaction or channel ids
     * is stored, the serial belongs to an active listener, and an id matches a config row. Each
     * failure, and any WrappedException, clears the context data and the enabled flag.
     */
    public static boolean isSessionValid() {
        try {
            // the calls below can throw WrappedException without declaring it
            if (false) {
                throw (WrappedException) null;
            }
            String serial = (String) ContextDataManager.getTransient(ContextDataManager.Type.SERIAL_NUMBER, ContextDataManager.Origin.NOTIFICATION);
            String txn = (String) ContextDataManager.getTransient(ContextDataManager.Type.TRANSACTION_ACTION_ID, ContextDataManager.Origin.NOTIFICATION);
            String channelId = (String) ContextDataManager.getTransient(ContextDataManager.Type.SECURE_CHANNEL_ACTION_ID, ContextDataManager.Origin.NOTIFICATION);
            if (b_2.e(serial) || (b_2.e(txn) && b_2.e(channelId))) {
                clearContextData();
                return false;
            }
            boolean validSerial = false;
            Iterator<ActivationListener> iterator = SyncManager.getInstance().getState().getListeners().iterator();
            while (iterator.hasNext()) {
                ActivationListener listener = iterator.next();
                if (listener.isActive()) {
                    TokenDecoder credential = SyncManager.toCredential(listener);
                    String listenerSerial = credential.getSerialNumber();
                    // Serials are compared case-insensitively here, unlike in
                    // notifyPendingSessions.
                    if (serial.compareToIgnoreCase(listenerSerial) == 0) {
                        validSerial = true;
                        break;
                    }
                }
            }
            if (!validSerial) {
                clearContextData();
                return false;
            }
            boolean validData = false;
            Iterator<ActivationSession> entries = EncryptedConfigStore.getActiveConfig().getRowModel().getRows().iterator();
            while (entries.hasNext()) {
                ActivationSession session = entries.next();
                // && binds tighter than ||, so a row matches as a Footer whose text equals txn or
                // as a Report whose title equals channelId.
                if (session instanceof Footer && txn != null && ((Footer) session).getText().compareTo(txn) == 0
                        || session instanceof Report && channelId != null && ((Report) session).getTitle().compareTo(channelId) == 0) {
                    validData = true;
                    break;
                }
            }
            if (!validData) {
                clearContextData();
                return false;
            }
            return true;
        } catch (WrappedException e) {
            clearContextData();
            return false;
        }
    }

    /**
     * Overwrites the persisted serial and transaction with one looked-up value and marks the state
     * persisted. A persist failure is ignored, and enabled is set either way.
     */
    private void initSession() {
        SyncManager syncManager = SyncManager.getInstance();
        CredentialStore state = syncManager.getState();
        String txn = ___11.___28(6190);
        state.saveSerialAndTransaction(txn, txn);
        state.setPersisted(true);
        try {
            // persistState() can throw WrappedException without declaring it
            if (false) {
                throw (WrappedException) null;
            }
            syncManager.persistState();
        } catch (WrappedException e) {
        }
        SessionManager.setEnabled(true);
    }

    public static boolean isActive() {
        // Calls isSessionValid, so a failed check also clears the context data and the enabled
        // flag.
        return enabled && isSessionValid();
    }

    /**
     * Invalid session gives false, a valid but disabled one gives true, and a valid enabled one
     * gives pending. For example, valid, enabled and not pending gives false.
     */
    public static boolean isReady() {
        if (!isSessionValid()) {
            return false;
        }
        if (!isActive()) {
            return true;
        }
        return isPending();
    }

    /**
     * resume is called only when the model is complete and TokenRules reports ready entries; every
     * exception is swallowed, including getInstance's IllegalStateException when no instance is
     * set.
     */
    public static void resumeSession() {
        try {
            boolean modelReady = EncryptedConfigStore.getActiveConfig().getModel().isComplete();
            boolean entriesReady = TokenRules.hasReadyEntries();
            if (modelReady && entriesReady) {
                SessionManager.getInstance().resume();
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Empties all four NOTIFICATION slots that storeSerialAndTransaction and storeSessionData
     * fill, then clears enabled.
     */
    public static void clearContextData() {
        ContextDataManager.removeTransient(ContextDataManager.Type.SERIAL_NUMBER, ContextDataManager.Origin.NOTIFICATION);
        ContextDataManager.removeTransient(ContextDataManager.Type.TRANSACTION_ACTION_ID, ContextDataManager.Origin.NOTIFICATION);
        ContextDataManager.removeTransient(ContextDataManager.Type.CHALLENGE_KEY, ContextDataManager.Origin.NOTIFICATION);
        ContextDataManager.removeTransient(ContextDataManager.Type.SECURE_CHANNEL_ACTION_ID, ContextDataManager.Origin.NOTIFICATION);
        setEnabled(false);
    }

    public static void setPending(boolean pending) {
        SessionManager.pending = pending;
    }

    /**
     * Decodes a raw activation string into context data, optionally persists it, and can enable
     * the session.
     */
    public static void processActivation(String raw, boolean enabled, boolean persisted) {
        // Strings that b_2.e accepts or that are shorter than 15 characters are ignored; the
        // length bound keeps both substring calls below in range.
        if (b_2.e(raw) || raw.length() < 15) {
            return;
        }
        setPending(false);
        InfoResult infoResult = TokenApi.decodeInfo(raw);
        // Return code 0 from decodeInfo selects the session-key path; any other code goes straight
        // to fixed-offset slicing.
        boolean asymmetric = infoResult.getReturnCode() == 0;
        String serial = null;
        String txn = null;
        String sessionKey = null;
        String challengeKey = null;
        if (asymmetric) {
            try {
                KeyMaterial exportedPkg = infoResult.getKeyMaterial();
                serial = exportedPkg.serialNumber;
                List<ActivationListener> sessions = SyncManager.getInstance().getState().getListeners();
                // With no listeners stored, verifyDevice(false) runs and the list is read again
                // before the search.
                if (sessions.size() == 0) {
                    DeviceContext.getInstance().verifyDevice(false);
                    sessions = SyncManager.getInstance().getState().getListeners();
                }
                ActivationListener session = null;
                Iterator<ActivationListener> iterator = sessions.iterator();
                while (iterator.hasNext()) {
                    ActivationListener current = iterator.next();
                    if (current.isActive()) {
                        TokenDecoder credential = SyncManager.toCredential(current);
                        String listenerSerial = credential.getSerialNumber();
                        if (serial.compareToIgnoreCase(listenerSerial) == 0) {
                            session = current;
                            break;
                        }
                    }
                }

                // The session is derived from the matching listener's seed and salt, the decoded
                // key material and a value from ValueProvider; a non-zero return code throws,
                // which leads to the fallback below.
                SessionResult2 derivedSession = TokenApi.deriveSession(session.getSeed(), session.getSalt(), exportedPkg,
                        ValueProvider.getInstance().getValueForRequest(session));
                int sessionResultCode = derivedSession.getReturnCode();
                if (sessionResultCode != 0) {
                    throw new WrappedException(errorMessage);
                }
                byte[] sessionPayload = derivedSession.getPayload();

                // The payload, decoded through b_2.a, is split into fields; field 1 becomes the
                // session key and field 2 the challenge key, and field 0 is not used.
                String sessionContent = new String(b_2.a(new String(sessionPayload)));
                String[] splittedSessionData = sessionContent.split(delimiter);
                sessionKey = splittedSessionData[1];
                challengeKey = splittedSessionData[2];
                storeSessionData(serial, challengeKey, sessionKey);
            } catch (Exception ignore) {
                // Any exception in the block above switches to the fixed-offset path and clears
                // asymmetric, so the serial and transaction pair is what gets persisted.
                asymmetric = false;
                // For a 20-character string, the serial is characters 2–11 (ten characters) and
                // the transaction is characters 14–19; characters 0–1 and 12–13 are skipped.
                serial = raw.substring(2, 12);
                txn = raw.substring(14);
                storeSerialAndTransaction(serial, txn);
            }
        } else {
            serial = raw.substring(2, 12);
            txn = raw.substring(14);
            storeSerialAndTransaction(serial, txn);
        }
        // Persisting mirrors the context data just stored. A persist failure is ignored, so the
        // transient values stay in place.
        if (persisted) {
            SyncManager syncManager = SyncManager.getInstance();
            CredentialStore state = syncManager.getState();
            if (asymmetric) {
                state.saveFullSession(serial, challengeKey, sessionKey);
            } else {
                state.saveSerialAndTransaction(serial, txn);
            }
            try {
                // persistState() can throw WrappedException without declaring it
                if (false) {
                    throw (WrappedException) null;
                }
                syncManager.persistState();
            } catch (WrappedException e) {

            }
        }
        if (enabled) {
            setEnabled(true);
            // Only a non-persisted activation renames the current view, using the active config's
            // session info id.
            if (!persisted) {
                String message = EncryptedConfigStore.getActiveConfig().getSettings().getSessionInfo().getId();
                DeviceContext.getInstance().getCurrentView().setName(message);
            }
        }
    }

    public static void storeSerialAndTransaction(String serial, String txn) {
        ContextDataManager.putTransient(serial, ContextDataManager.Type.SERIAL_NUMBER, ContextDataManager.Origin.NOTIFICATION);
        ContextDataManager.putTransient(txn, ContextDataManager.Type.TRANSACTION_ACTION_ID, ContextDataManager.Origin.NOTIFICATION);
    }

    /**
     * The session key goes into the SECURE_CHANNEL_ACTION_ID slot, which isSessionValid reads as
     * the channel id and matches against Report titles.
     */
    public static void storeSessionData(String serial, String challengeKey, String sessionKey) {
        ContextDataManager.putTransient(serial, ContextDataManager.Type.SERIAL_NUMBER, ContextDataManager.Origin.NOTIFICATION);
        ContextDataManager.putTransient(challengeKey, ContextDataManager.Type.CHALLENGE_KEY, ContextDataManager.Origin.NOTIFICATION);
        ContextDataManager.putTransient(sessionKey, ContextDataManager.Type.SECURE_CHANNEL_ACTION_ID, ContextDataManager.Origin.NOTIFICATION);
    }

}
