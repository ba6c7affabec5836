package app.crypto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import app.exception.WrappedException;

public class ConfigStoreTest {

    /** A source of the properties text, as AssetStreamProvider is for the app's asset. */
    private static ConfigStore storeOf(String text, IOException failure) {
        return new ConfigStore() {
            @Override
            public InputStream openStream() throws WrappedException {
                if (failure != null) {
                    throw new WrappedException("open", failure);
                }
                return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    @After
    public void clear() {
        ConfigStore.instance = null;
    }

    @Test
    public void loadsKeyValueLinesWithCommentsAndEscapes() throws Exception {
        ConfigStore.instance = storeOf("# heading\n a = 1 \nb=x=y # tail\nc=p\\#q\\\\r\n\nd=last", null);
        ConfigStore.getInstance().loadFromSource();

        assertEquals("1", ConfigStore.lookup("a"));
        assertEquals("x=y", ConfigStore.lookup("b"));
        assertEquals("p#q\\r", ConfigStore.lookup("c"));
        assertEquals("last", ConfigStore.lookup("d"));
        assertNull(ConfigStore.lookup("heading"));

        // A backslash as the very last byte is dropped, and the line before it is still read.
        ConfigStore.instance = storeOf("e=end\\", null);
        ConfigStore.getInstance().loadFromSource();
        assertEquals("end", ConfigStore.lookup("e"));
    }

    @Test
    public void unreadableOrMalformedSourceGivesWrappedException() {
        IOException unreadable = new IOException("gone");
        ConfigStore.instance = storeOf(null, unreadable);
        try {
            ConfigStore.getInstance().loadFromSource();
            fail();
        } catch (WrappedException e) {
            assertSame(unreadable, ((WrappedException) e.getCause()).getCause());
        }

        ConfigStore.instance = storeOf("no separator here\n", null);
        try {
            ConfigStore.getInstance().loadFromSource();
            fail();
        } catch (WrappedException e) {
            assertEquals(IllegalArgumentException.class, e.getCause().getClass());
        }
    }

    @Test(expected = IllegalStateException.class)
    public void lookupWithoutInstanceFails() {
        ConfigStore.lookup("a");
    }
}
