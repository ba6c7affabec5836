package app.error;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A store opened in the app's files dir; entries held in memory, encrypted. */
@RunWith(RobolectricTestRunner.class)
public class SecureStoreTest {

    private interface Call { void run() throws Exception; }

    private static int code(Call c) {
        try {
            c.run();
        } catch (Exception e) {
            return ((CodedException) e).getCode();
        }
        fail();
        return 0;
    }

    @Test
    public void putsGetsAndRemovesBinaryEntries() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SecureStore store = SecureStore.open("tokens.v1", "1234", 10, context);
        byte[] value = {1, 2, 3, 4, 5};
        store.putBytes("seed", value);
        assertArrayEquals(value, (byte[]) store.getAll().get("seed"));
        assertEquals(-4315, code(() -> store.getString("seed")));
        store.remove("seed");
        assertEquals(0, store.getAll().size());
        assertEquals(-4311, code(() -> store.remove("seed")));
    }

    @Test
    public void rejectsBadArguments() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-4303, code(() -> SecureStore.open("a b", "1", 10, context)));
        assertEquals(-4306, code(() -> SecureStore.open("ok", "1", 10, null)));
        assertEquals(-4310, code(() -> SecureStore.open("ok", "1", 10, context).putBytes("a!", new byte[1])));
        assertEquals(-4312, code(() -> SecureStore.open("ok", "1", 10, context).putBytes("a", null)));
    }
}
