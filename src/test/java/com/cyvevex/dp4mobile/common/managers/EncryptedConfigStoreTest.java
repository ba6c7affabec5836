package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.AssetManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.document.Document2;
import app.document.Footer;
import app.exception.WrappedException;
import app.layout.Chapter;
import app.layout.Defaults;
import app.layout.Extended;
import app.layout.Section;
import app.main.___11;
import app.model.ModelContainer;
import app.model.result.ActivationResult;
import c.b.b.a.c.a.elements.TextNode;

@RunWith(RobolectricTestRunner.class)
public class EncryptedConfigStoreTest {

    /** Serves in-memory assets, as AssetLoader serves the app's assets. */
    private static EncryptedConfigStore storeOf(Map<String, String> configs, Map<String, String> secondary) {
        return new EncryptedConfigStore() {
            public String getLocaleTag() {
                return "fr-BE";
            }

            public InputStream openAsset(String name) {
                return stream(configs.get(name));
            }

            public InputStream openPrimaryAsset(String name) {
                return stream(null);
            }

            public InputStream openSecondaryAsset(String name) {
                return stream(secondary.get(name));
            }

            public List<String> listAssetKeys() {
                return new ArrayList<>(configs.keySet());
            }

            public List<String> listPrimaryAssetNames() {
                return new ArrayList<>();
            }

            public List<String> listSecondaryAssetNames() {
                return new ArrayList<>(secondary.keySet());
            }
        };
    }

    private static InputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void clear() {
        EncryptedConfigStore.instance = null;
    }

    @Test
    public void loadsTheSceneIntoTheModelTree() throws Exception {
        String section = new Section().getTag();
        String extended = new Extended().getTag();
        String key = ___11.___28(2267);
        String scene = "<scene>"
                + "<" + section + " customTrustManagerEnabled='true' endpoint='http://localhost/x'>"
                + "<" + extended + " visible='true'><options><" + key + ">Enter code</" + key + "></options></" + extended + ">"
                + "<Chapter><settingsGroup enabled='true'><network>"
                + "<result url='https://h/{p}' method='POST' body='a={p}'/></network></settingsGroup></Chapter>"
                + "</" + section + ">"
                + "<textModel level='1'><Document2 title='Doc' pageCount='3'/><Footer text='Tx' paged='true'/></textModel>"
                + "<listModel><scheme background='#102030'/></listModel>"
                + "<unknown a='b'><c/></unknown>"
                + "</scene>";
        Map<String, String> configs = new LinkedHashMap<>();
        configs.put("main_fr-BE.xml", "<scene><textModel level='2'/></scene>");
        configs.put("main.xml", scene);
        Map<String, String> secondary = new LinkedHashMap<>();
        secondary.put("extra.xml", "<scene><" + section + " endpoint='http://localhost/y'/></scene>");
        EncryptedConfigStore.instance = storeOf(configs, secondary);

        EncryptedConfigStore.getInstance().loadTables();
        assertFalse(EncryptedConfigStore.getInstance().hasSecondaryConfig());
        EncryptedConfigStore.getInstance().parseConfigs();
        ModelContainer config = EncryptedConfigStore.getActiveConfig();

        Extended first = (Extended) config.getSection().getItems().get(0);
        assertTrue(first.isVisible());
        assertEquals("Enter code", first.getDefaults().getLabel(key).getText());
        assertNull(first.getDefaults().getLabel(___11.___28(1)));
        assertEquals(___11.___28(2268), new Defaults().getField(key).getText());
        Chapter chapter = config.getSection().getChapters().get(0);
        assertTrue(chapter.getSettingsGroup().isActive());
        assertTrue(config.getSettings().isCustomTrustManagerEnabled());
        assertEquals("http://localhost/y", config.getSettings().getEndpoint());
        assertTrue(EncryptedConfigStore.getInstance().hasSecondaryConfig());
        assertEquals("main_fr-BE.xml", EncryptedConfigStore.getInstance().getActiveFiles().get(1)[0]);

        assertEquals(2, config.getContents().getLevel());
        Document2 doc = (Document2) config.getContents().getEntries().get(0);
        assertEquals("Doc", doc.getTitle());
        assertEquals(3, doc.getPageCount());
        assertTrue(((Footer) EncryptedConfigStore.getInstance().getHomePage().getItems().get(1)).isPaged());
        assertEquals(0x10, EncryptedConfigStore.getInstance().getDisplaySettings().getColorScheme().getBackgroundColor().getRed());

        ActivationResult template = chapter.getSettingsGroup().getRequestConfig().getTemplate();
        ActivationResult request = template.createRequest();
        request.setUrl("https://h/1");
        assertEquals("POST", request.getMethod());
        assertEquals("a={p}", request.getBody());
        assertEquals("https://h/{p}", template.getUrl());
    }

    @Test
    public void shippedConfigurationGivesTheFirstItemAndTheMenuNodes() throws Exception {
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        Map<String, String> configs = new LinkedHashMap<>();
        for (String name : assets.list(___11.___28(2325))) {
            if (name.endsWith(___11.___28(2326))) {
                try (Scanner in = new java.util.Scanner(assets.open(___11.___28(2323) + name), "UTF-8")) {
                    configs.put(name, in.useDelimiter("\\A").next());
                }
            }
        }
        EncryptedConfigStore.instance = storeOf(configs, new LinkedHashMap<>());
        EncryptedConfigStore.getInstance().loadTables();

        assertTrue(EncryptedConfigStore.getActiveConfig().getSection().getItems().get(0) instanceof Extended);
        assertEquals(new TextNode().getTag(),
                EncryptedConfigStore.getInstance().getMenu().getSecondarySession().getTag());
    }

    @Test
    public void malformedSceneOrMissingStoreFails() {
        Map<String, String> configs = new LinkedHashMap<>();
        configs.put("main.xml", "<scene><textModel></scene>");
        EncryptedConfigStore.instance = storeOf(configs, new LinkedHashMap<>());
        try {
            EncryptedConfigStore.getInstance().loadTables();
            fail();
        } catch (WrappedException e) {
            assertTrue(e.getCause() instanceof org.xmlpull.v1.XmlPullParserException);
        }
        EncryptedConfigStore.instance = null;
        try {
            EncryptedConfigStore.getInstance();
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
