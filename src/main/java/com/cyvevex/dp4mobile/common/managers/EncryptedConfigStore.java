package com.cyvevex.dp4mobile.common.managers;

import com.app.lib.core.doc.model.base.BaseEntry;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.document.Outline;
import app.exception.WrappedException;
import app.layout.Section;
import app.model.ModelContainer;
import app.model.SceneParser;
import app.options.ViewOptions;
import app.profile.ProfileEntry;
import c.b.b.a.c.a.elements.ElementIndex;

/**
 * Written from its callers: the original is absent. The configuration store: its platform back-end
 * (AssetLoader) lists and opens the assets; loadTables reads the configurations (listAssetKeys/openAsset, the
 * one named with the locale tag last, so it wins) with SceneParser into a new active ModelContainer,
 * parseConfigs reads the secondary configurations over it, and listDecryptedEntries gives the lines of the
 * primary assets (the pinned keys); getActiveFiles lists the configurations read. The assets are read as plain
 * text: no key to decrypt them exists here.
 */
public abstract class EncryptedConfigStore {

    public static EncryptedConfigStore instance;

    private static ModelContainer activeConfig;

    private boolean secondaryConfig;

    private final List<String[]> activeFiles = new ArrayList<>();

    public static EncryptedConfigStore getInstance() {
        if (instance == null) {
            throw new IllegalStateException();
        }
        return instance;
    }

    public static ModelContainer getActiveConfig() {
        return activeConfig;
    }

    public abstract String getLocaleTag();

    public abstract InputStream openAsset(String name) throws WrappedException;

    public abstract InputStream openPrimaryAsset(String name) throws WrappedException;

    public abstract InputStream openSecondaryAsset(String name) throws WrappedException;

    public abstract List<String> listAssetKeys() throws WrappedException;

    public abstract List<String> listPrimaryAssetNames() throws WrappedException;

    public abstract List<String> listSecondaryAssetNames() throws WrappedException;

    public void loadTables() throws WrappedException {
        ModelContainer config = new ModelContainer();
        List<String> names = new ArrayList<>();
        for (String name : listAssetKeys()) {
            if (name.contains(getLocaleTag())) {
                names.add(name);
            } else {
                names.add(0, name);
            }
        }
        activeFiles.clear();
        for (String name : names) {
            parse(openAsset(name), config);
            activeFiles.add(new String[]{name, name, null});
        }
        activeConfig = config;
    }

    public void parseConfigs() throws WrappedException {
        for (String name : listSecondaryAssetNames()) {
            parse(openSecondaryAsset(name), activeConfig);
            activeFiles.add(new String[]{name, name, null});
            secondaryConfig = true;
        }
    }

    /** One record (name, title, subtitle) per configuration read, in reading order. */
    public List<String[]> getActiveFiles() {
        return activeFiles;
    }

    public boolean hasSecondaryConfig() {
        return secondaryConfig;
    }

    public List<String> listDecryptedEntries() throws WrappedException {
        List<String> entries = new ArrayList<>();
        for (String name : listPrimaryAssetNames()) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(openPrimaryAsset(name)))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    if (!line.trim().isEmpty()) {
                        entries.add(line.trim());
                    }
                }
            } catch (java.io.IOException e) {
                throw new WrappedException(name, e);
            }
        }
        return entries;
    }

    private static void parse(InputStream in, ModelContainer config) throws WrappedException {
        try (InputStream stream = in) {
            new SceneParser().parse(stream, config);
        } catch (Exception e) {
            throw new WrappedException(e.getMessage(), e);
        }
    }

    public Outline getHomePage() {
        return activeConfig.getTextModel();
    }

    public ElementIndex getMenu() {
        return activeConfig.getRootModel();
    }

    public Section getDevicePage() {
        return activeConfig.getFlagModel();
    }

    public ProfileEntry getProfilePage() {
        return activeConfig.getProfileModel();
    }

    public BaseEntry getAccountPage() {
        return activeConfig.getGroupModel();
    }

    public ViewOptions getDisplaySettings() {
        return activeConfig.getListModel();
    }
}
