package com.cyvevex.dp4mobile.common.managers.activation2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;

import android.app.Activity;
import app.main.StringLookup;
import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;

/** The configuration the flows read, loaded as the start loads it. */
public final class FlowFixtures {
    private FlowFixtures() {
    }

    /** Makes the given scene the active configuration and opens the token store, as the start does, with an activity in front, on a device whose identifiers are fixed. */
    public static void loadScene(final String scene) throws Exception {
        ValueProvider.instance = new ValueProvider() {
            public String getDeviceId() { return "device-1"; }
            public String lookupPrimary(String category) { return "device-1"; }
            public String lookupSecondary(String tag) { return "device-2"; }
            public String getSerialNumber() { return "serial-1"; }
            public String getHardwareId() { return "hardware-1"; }
        };
        EncryptedConfigStore.instance = new EncryptedConfigStore() {
            public String getLocaleTag() { return "-"; }
            public InputStream openAsset(String name) {
                return new ByteArrayInputStream(scene.getBytes(StandardCharsets.UTF_8));
            }
            public InputStream openPrimaryAsset(String name) { return null; }
            public InputStream openSecondaryAsset(String name) { return null; }
            public List<String> listAssetKeys() { return Collections.singletonList("scene"); }
            public List<String> listPrimaryAssetNames() { return Collections.emptyList(); }
            public List<String> listSecondaryAssetNames() { return Collections.emptyList(); }
        };
        EncryptedConfigStore.getInstance().loadTables();
        SyncManager.getInstance().sync();
        DPMobileApplication.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** A configuration entry (SceneParser's grammar) under the key that a hidden id gives. */
    public static String entry(int id, String text) {
        return "<" + StringLookup.lookup(id) + ">" + text + "</" + StringLookup.lookup(id) + ">";
    }
}
