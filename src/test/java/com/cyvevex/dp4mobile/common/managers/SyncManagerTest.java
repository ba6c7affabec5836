package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.activation.ActivationListener;
import app.main.StringLookup;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import lib.sdk.core.common.model.credentials.CredentialStore;

/**
 * The credential state written by SyncManager and read back as far as hidden ids allow. The app's
 * KeyValueStore and device identifiers end earlier on hidden strings (README), so a table in memory
 * and a fixed device stand in for them.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    private static final class MemoryStore extends SyncManager {
        final Hashtable<String, Object> table = new Hashtable<>();

        public void notify(String key) {
        }

        public void setPref(String key, String pin) {
        }

        public void setBytes(String key, byte[] value) {
            table.put(key, value);
        }

        public void remove(String key) {
            table.remove(key);
        }

        public void saveValue(String key, String value) {
            table.put(key, value);
        }

        public Hashtable<String, Object> fetchConfig() {
            return new Hashtable<>(table);
        }

        public void saveConfig(String key) {
        }

        public String readSource() {
            return "source";
        }
    }

    private static String s(int id) {
        return StringLookup.get(id);
    }

    @Test
    public void savesEntriesAndNotificationAndStopsReloadingWhereTheKeysDiffer() throws Exception {
        FlowFixtures.loadScene("<scene/>");
        ValueProvider.instance = new ValueProvider() {
            public String getDeviceId() {
                return "device";
            }

            public String lookupPrimary(String category) {
                return "primary";
            }

            public String lookupSecondary(String tag) {
                return "secondary";
            }

            public String getSerialNumber() {
                return null;
            }

            public String getHardwareId() {
                return null;
            }
        };
        MemoryStore store = new MemoryStore();
        SyncManager.instance = store;
        store.sync();
        CredentialStore state = store.getState();
        assertTrue(state.getCredentials().isEmpty());

        ActivationListener entry = new ActivationListener();
        entry.setName("SN1");
        entry.setTokenData(new byte[] { 1, 2 });
        entry.setOnline(true);
        state.add(entry);
        state.add(new ActivationListener());
        state.saveSerialAndTransaction("SN1", "T7");
        store.persistState();

        assertEquals("2" + s(6039), store.table.get(s(6042)));
        assertEquals("SN1", store.table.get(s(6056) + 0 + s(6058)));
        assertArrayEquals(new byte[] { 1, 2 }, (byte[]) store.table.get(s(6056) + 0 + s(6059)));
        assertEquals("true" + s(6039), store.table.get(s(6056) + 0 + s(6065)));
        assertEquals("true" + s(6039), store.table.get(s(6056) + 1 + s(6057)));
        assertFalse(store.table.containsKey(s(6056) + 1 + s(6058)));
        assertEquals("T7", store.table.get(s(6049)));

        state.setPersisted(true);
        store.persistState();
        assertFalse(store.table.containsKey(s(6049)) || store.table.containsKey(s(6050)));
        assertEquals("T7", state.getTransactionId());

        try {
            store.sync();
            fail();
        } catch (Exception expected) {
            // applyConfig reads the version under another id than serialize wrote it (README).
        }
    }
}
