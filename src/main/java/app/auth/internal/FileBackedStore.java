/*
 * Loads a stored profile record from the app's private files. readProfile checks that the file
 * exists and reads it as text. It then picks one of two decryption paths by a leading marker,
 * splits the plaintext into fields and fills a ProfileData. The path taken is recorded on the
 * SyncManager state as storage version 1 or 0, while refresh and clear2 delete other files and
 * readRaw returns a file's text unchanged.
 */
package app.auth.internal;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

import app.main.StringLookup;
import app.exception.WrappedException;
import lib.sdk.core.common.model.credentials.ProfileData;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoResult;
import com.cyvevex.dp4mobile.common.managers.ProfileLoader;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;

public class FileBackedStore extends ProfileLoader {

    private final Context context;

    /**
     * Private, so installFileStore is the only way to create one, and it makes this the shared
     * ProfileLoader instance.
     */
    private FileBackedStore(Context context) {
        this.context = context;
    }

    public static void installFileStore(Context context) {
        instance = new FileBackedStore(context);
    }

    @Override
    public void refresh() {
        context.deleteFile(StringLookup.lookup(2061));
    }

    @Override
    public void clear2() {
        context.deleteFile(StringLookup.lookup(2060));
    }

    @Override
    public ProfileData readProfile() throws WrappedException, IOException {
        String name = StringLookup.lookup(2062);
        if (!fileExists(name)) {
            return null;
        }
        String data = readFile(name);

        boolean prefixed = data.startsWith(StringLookup.lookup(2063));
        String fallbackKey = StringLookup.lookup(2064);
        byte[] decrypted;

        if (prefixed) {
            // Set before decryption, so the version stays recorded even if a later step throws.
            SyncManager.getInstance().getState().setStorageVersion(1);
            // Drops the first 11 characters before hex decoding the rest.
            byte[] encrypted = CryptoHelper.hexToBytes(data.substring(11));
            CryptoResult keyResult = CryptoHelper.deriveSecret(
                    CryptoHelper.hexToBytes(StringLookup.lookup(2065)),
                    CryptoHelper.hexToBytes(StringLookup.lookup(2066)));
            // A non-zero code from the key derivation means the shared fallback key is used
            // instead.
            String key = (keyResult.getCode() == 0) ? new String(keyResult.getOutput()) : fallbackKey;
            decrypted = ValueProvider.getInstance().signData(encrypted, key, (byte) 3);
        } else {
            SyncManager.getInstance().getState().setStorageVersion(0);
            byte[] encrypted = CryptoHelper.hexToBytes(data);
            CryptoResult keyResult = CryptoHelper.deriveSecret(
                    CryptoHelper.hexToBytes(StringLookup.lookup(2067)),
                    CryptoHelper.hexToBytes(StringLookup.lookup(2068)));
            String key = (keyResult.getCode() == 0) ? new String(keyResult.getOutput()) : fallbackKey;
            decrypted = ValueProvider.getInstance().signDataWithOptions(encrypted, key, (byte) 2, true);
        }

        String[] parts = new String(decrypted).split(StringLookup.lookup(2069));
        ProfileData profile = new ProfileData();
        // The format version is at index 13, and only in records of 14 or more fields: 14 parts
        // ending in "2" give version 2, while an 8-part record gets 0. It is set first because
        // both decodeField calls read it.
        profile.setFormatVersion((parts.length >= 14) ? Integer.parseInt(parts[13]) : 0);
        profile.setPrimaryData(decodeField(parts, 0, profile.getFormatVersion()));
        profile.setSecondaryData(decodeField(parts, 1, profile.getFormatVersion()));
        profile.setCounter(Long.valueOf(parts[2]).longValue());
        profile.setSerialNumber(parts[3]);
        profile.setName(parts[4]);
        profile.setDescription(parts[5]);
        profile.setActive(Boolean.valueOf(parts[6]).booleanValue());
        profile.setLabel(parts[7]);
        return profile;
    }

    @Override
    public String readRaw() throws IOException {
        String name = StringLookup.lookup(2070);
        if (fileExists(name)) {
            return readFile(name);
        }
        return null;
    }

    @Override
    public int getRetryCount() {
        return 320;
    }

    /**
     * Reads the whole file in 1024-byte chunks and decodes it with the platform default charset.
     * The finally block closes the stream even when a read throws.
     */
    private String readFile(String name) throws IOException {
        FileInputStream in = null;

        try {
            in = context.openFileInput(name);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            byte[] chunk = new byte[1024];
            int read;

            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }

            return new String(buffer.toByteArray());
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Empty or null fields map to null. Otherwise the hex text is decoded and passed through the
     * inherited transform with the record's format version.
     */
    private byte[] decodeField(String[] arr, int idx, int version) throws WrappedException {
        return !TextUtils.isEmpty(arr[idx]) ? transform(CryptoHelper.hexToBytes(arr[idx]), version, true) : null;
    }

    /**
     * Matches exactly, case included, against the app's private file names, so readProfile and
     * readRaw can return null instead of calling openFileInput on a missing file.
     */
    private boolean fileExists(String name) {
        String[] files = context.fileList();
        for (String s : files) {
            if (s.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
