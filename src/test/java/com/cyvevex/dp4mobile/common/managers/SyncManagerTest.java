package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;

import app.activation.ActivationListener;
import app.main.StringLookup;

/** The credential state saved through the app's KeyValueStore, and read back as far as hidden ids allow. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {

    private static String entryKey(int field) {
        return StringLookup.get(6056) + 0 + StringLookup.get(field);
    }

    @Test
    public void savesTheStateAndStopsReloadingWhereTheHiddenKeysDiffer() throws Exception {
        ManagersTestConfig.load("<scene/>");
        DPMobileApplication.setCurrentActivity(Robolectric.buildActivity(Activity.class).create().get());
        SyncManager manager = SyncManager.getInstance();
        manager.sync();
        assertTrue(manager.getState().getCredentials().isEmpty());

        ActivationListener entry = new ActivationListener();
        entry.setName("SN1");
        entry.setPrimaryData(new byte[] { 1, 2 });
        entry.setOnline(true);
        manager.getState().addCredential(entry);
        manager.persistState();

        Hashtable<String, Object> stored = manager.fetchConfig();
        assertEquals("SN1", stored.get(entryKey(6058)));
        assertArrayEquals(new byte[] { 1, 2 }, (byte[]) stored.get(entryKey(6059)));
        assertEquals(String.valueOf(true) + StringLookup.get(6039), stored.get(entryKey(6065)));

        // Reading back stops where the reader's keys differ from the writer's (README: what hidden strings stop).
        try {
            manager.sync();
            fail();
        } catch (Exception expected) {
        }
    }
}
