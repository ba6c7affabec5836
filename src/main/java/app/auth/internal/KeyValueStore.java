/*
 * Backs the SyncManager interface with a SecureStore held in one field. setPref opens it, and the
 * put, remove, rotate and read calls all go through it, so setPref has to run first or they hit a
 * null store. Lombok's SneakyThrows lets checked exceptions from the store escape without being
 * declared.
 */
package app.auth.internal;

import android.content.Context;

import java.util.Hashtable;

import app.main.StringLookup;
import app.crypto.util.Transformer;
import app.error.CodedException;
import app.error.SecureStore;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import lombok.SneakyThrows;

public final class KeyValueStore extends SyncManager {

    private final Context context;
    private SecureStore store;

    private KeyValueStore(Context context) {
        this.context = context;
    }

    public static void installStore(Context context) {
        instance = new KeyValueStore(context);
    }

    @Override
    @SneakyThrows
    public void saveValue(String alias, String value) {
        store.putString(alias, value);
    }

    @Override
    @SneakyThrows
    public void saveConfig(String alias) {
        store.rotateKeys(alias, 320, context);
    }

    @Override
    public String readSource() {
        return Transformer.transform(StringLookup.lookup(1677), StringLookup.lookup(1678));
    }

    @Override
    @SneakyThrows
    public void setPref(String current, String fallback) {
        // If opening throws CodedException, the store at current is deleted and opened again. A
        // second failure propagates to the caller.
        try {
            store = SecureStore.open(current, fallback, 320, context);
        } catch (CodedException e) {
            // Recreate the store if it cannot be opened
            SecureStore.delete(current, context);
            store = SecureStore.open(current, fallback, 320, context);
        }
    }

    @Override
    @SneakyThrows
    public void remove(String alias) {
        store.remove(alias);
    }

    @Override
    public Hashtable fetchConfig() throws CodedException {
        // Copies into a new Hashtable, which throws NullPointerException if the store returns a
        // null key or value.
        return new Hashtable<>(store.getAll());
    }

    @Override
    public void setBytes(String alias, byte[] bytes) {
        store.putBytes(alias, bytes);
    }

    @Override
    @SneakyThrows
    public void notify(String path) {
        // Deletes the store at path but leaves the store field pointing at whatever setPref
        // opened.
        SecureStore.delete(path, context);
    }
}
