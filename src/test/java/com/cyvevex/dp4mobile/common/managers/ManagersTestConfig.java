package com.cyvevex.dp4mobile.common.managers;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Serves one in-memory configuration scene, as AssetLoader serves the app's assets, and loads it. */
final class ManagersTestConfig {
    private ManagersTestConfig() {
    }

    static void load(final String scene) throws Exception {
        EncryptedConfigStore.instance = new EncryptedConfigStore() {
            public String getLocaleTag() {
                return "en";
            }

            public InputStream openAsset(String name) {
                return new ByteArrayInputStream(scene.getBytes());
            }

            public InputStream openPrimaryAsset(String name) {
                return null;
            }

            public InputStream openSecondaryAsset(String name) {
                return null;
            }

            public List<String> listAssetKeys() {
                return Collections.singletonList("scene.xml");
            }

            public List<String> listPrimaryAssetNames() {
                return new ArrayList<>();
            }

            public List<String> listSecondaryAssetNames() {
                return new ArrayList<>();
            }
        };
        EncryptedConfigStore.getInstance().loadTables();
    }
}
