package app.error;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.digipass.sdk.utils.utilities.e;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

import app.main.StringLookup;
import lombok.SneakyThrows;

/**
 * The SecureStore class provides a way to store key-value pairs
 * in an encrypted persistent storage.
 * <p>
 * The store is saved encrypted in a file. Its key is derived from a PIN and, where the secure hardware
 * Keystore is available, passed through an HMAC with a key kept in the Keystore.
 * Entries can be added and removed individually.
 * <p>
 * Access to the underlying file-system and/or the key store is required.
 */
public class SecureStore {

    static {
        StringLookup.init(SecureStore.class, 13);
    }

    /**
     * Separators used when serializing.
     */
    private static final String entrySeparator = b_2.g(StringLookup.get(5010));
    private static final String fieldSeparator = b_2.g(StringLookup.get(5011));

    /**
     * The name of the store
     */
    private final String storeName;

    /**
     * Fixed key material: salt parts for the key derivation and MAC key parts of older store files.
     */
    private static final byte[]
            keyPart1 = new byte[16],
            keyPart2 = new byte[16],
            keyPart3 = new byte[16],
            keyPart4 = new byte[16],
            keyPart5 = new byte[16],
            keyPart6 = new byte[16],
            keyPart7 = new byte[16],
            keyPart8 = new byte[16];

    private static final byte[]
        wrappedMasterKey = new byte[16],
        decryptionKey = new byte[16];

    /**
     * Store file tags
     */
    private static final String
            headerTag = b_2.g(StringLookup.get(5012)),
            headerTagV2 = b_2.g(StringLookup.get(5013)),
            headerTagLegacy = b_2.g(StringLookup.get(5014)),
            magicPrefix = b_2.g(StringLookup.get(5015));
    private static final String
            contentPrefix = magicPrefix,
            fileNamePrefix = b_2.g(StringLookup.get(5016));

    public static final String nullString = null;
    private static String packageName;

    /**
     * True from API level 23 on, where the Android Keystore can hold the store keys.
     */
    private static boolean hardwareKeystoreSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    private static final String
            keyStoreType = b_2.g(StringLookup.get(5017)),
            macAlgorithm = b_2.g(StringLookup.get(5018));

    /**
     * Instantiates a secure store.
     * 
     * <p>If a store file with the given name exists, it is loaded with the PIN. Otherwise an empty store is created
     * in memory.</p>
     *
     * @param name the name of the secure store
     * @param PIN  the PIN to encrypt the store with; null is treated as an empty PIN
     * @param count the hashing weight used to derive the key; must be above zero
     * @param context the application context
     * @throws CodedException
     */
    @SneakyThrows
    private SecureStore(String name, String PIN, int count, Context context) {
        try {
            checkContext(context);
            validateName(name);
            validateCount(count);
            packageName = context.getPackageName();
            storeName = name;

            //generate encryption key and iv
            encryptionKey = randomBytes(32);
            encryptionIv = randomBytes(16);

            if (hasStoreFile(name, context)) {
                //load the store
                if (loadStore(PIN, count, name, context)) {
                    //refresh the keystore entry
                    deleteKeystoreEntry();
                    //rotate the key generation key
                    rotateKeys(PIN, count, context);
                }
            } else {
                stringEntries = new HashMap<String, byte[]>();
                binaryEntries = new HashMap<String, byte[]>();
            }
        } catch (CodedException e) {
            throw e;
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }

    }

    public static SecureStore open(String name, String PIN, int count, Context context) throws CodedException {
        return new SecureStore(name, PIN, count, context);
    }


    /**
     * The key alias is the hex digest of the store name combined with a fixed suffix.
     * @return the key alias specific to current store
     */
    private String keyAlias() {
        e result = b_2.a((byte) 3, (storeName + StringLookup.get(5019)).getBytes());
        if (result.b() != 0) throwError(result.b());
        return b_2.b(result.a());
    }

    /**
     * Checks the store name. Dashes, underscores and dots are accepted in addition to the characters
     * that pass the character check.
     * 
     * @param name the name of the store
     */
    @SneakyThrows
    private static void validateName(String name) {
        if (name == null) throw new CodedException(-4301);
        if (!b_2.b(name.replace('-', 'x').replace('_', 'x').replace('.', 'x')))
            throw new CodedException(-4303);
        if (name.length() == 0 || name.length() > 100)
            throw new CodedException(-4302);
    }

    /**
     * Delete a store by name.
     *
     * @param name a name for the store
     * @param context Application context
     * @throws CodedException
     */
    @SneakyThrows
    public static void delete(String name, Context context) throws CodedException {
        try {
            validateName(name);
            checkContext(context);

            if (!fileExists(name, context)) throw new CodedException(-4304);
            context.deleteFile(fileName(name));
        } catch (CodedException e) {
            throw e;
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }
    }

    /**
     * Ensures that no delimiters are present in the stored data, which would break storage.
     * @param input the value to be checked
     * @throws CodedException
     */
    private static void rejectDelimiters(String input) throws CodedException {
        if (input == null) throw new CodedException(-4312);
        if (input.contains(entrySeparator) || input.contains(fieldSeparator)) throw new CodedException(-4314);
    }

    /**
     * Maps used to store the entries in memory.
     */
    private Map<String, byte[]>
            stringEntries,
            binaryEntries;

    /**
     * @param input the data from which to deserialize the entries
     */
    @SneakyThrows
    private void deserialize(String input) throws CodedException {
        try {
            stringEntries = new HashMap<String, byte[]>();
            binaryEntries = new HashMap<String, byte[]>();

            //parse the data
            String[] entries = input.split(entrySeparator);
            if (entries.length == 1 && entries[0].length() == 0) return;
            for (String entry : entries) {
                String[] pair = entry.split(fieldSeparator);
                if (pair.length < 2) {
                    throw new CodedException(-4305);
                }
                String key = pair[0];
                String val = pair[1];

                int type = Byte.parseByte(pair[2]);
                if (type == 0) {
                    byte[] enc = encrypt(val.getBytes());
                    stringEntries.put(key, enc);
                } else {
                    byte[] enc = encrypt(b_2.a(val));
                    binaryEntries.put(key, enc);
                }
            }
        } catch (Exception e) {
            throw new CodedException(-4305);
        }
    }

    /**
     * Prefixes the given name with a hardcoded identifier.
     * @param name the store name to be prefixed
     * @return the name of the store file
     */
    private static String fileName(String name) {
        return fileNamePrefix + name;
    }

    /**
     * Generates a temporary key in the Keystore and checks where it is kept.
     * @return true if the temporary key is inside secure hardware, otherwise false
     */
    @Deprecated
    @SuppressLint("TrulyRandom")
    @TargetApi(23)
    public static boolean supportsSecureHardware() {
        if (hardwareKeystoreSupported) {
            try {
                String tmpAlias = b_2.b(randomBytes(32));
                KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(tmpAlias, KeyProperties.PURPOSE_SIGN);
                specBuilder.setKeySize(512);
                specBuilder.setUserAuthenticationRequired(false);

                KeyGenParameterSpec spec = specBuilder.build();
                KeyGenerator keyGenerator = KeyGenerator.getInstance(StringLookup.get(5024),
                    keyStoreType
                );
                keyGenerator.init(spec);
                SecretKey key = keyGenerator.generateKey();
                SecretKeyFactory factory = SecretKeyFactory.getInstance(key.getAlgorithm(), keyStoreType);
                KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
                boolean b = keyInfo.isInsideSecureHardware();

                // Delete key entry.
                KeyStore ks = KeyStore.getInstance(keyStoreType);
                ks.load(null);
                ks.deleteEntry(tmpAlias);

                return b;
            } catch (Exception e) {
                return false;
            }
        } else return false;
    }

    private static byte[] randomBytes(int numBytes) {
        e result = b_2.a(numBytes);
        if (result.b() != 0) throwError(result.b());
        return result.a();
    }

    private boolean hasSecureKey() {
        return secureKeyAvailable(false);
    }

    /**
     * Delete the keystore entry associated with current store.
     */
    @SneakyThrows
    @SuppressLint("TrulyRandom")
    @TargetApi(23)
    private void deleteKeystoreEntry() {
        try {
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null);
            if(keyStore.containsAlias(keyAlias()))
                keyStore.deleteEntry(keyAlias());
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }
    }

    private static byte[] deriveFromString(byte[] key, String data) {
        e result = b_2.a(key, b_2.a(data));

        if (result.b() != 0) throwError(result.b());

        return result.a();
    }


    /**
     * The in-memory key and IV of the entries.
     */
    private byte[]
            encryptionKey,
            encryptionIv;

    /**
     * Read-side decryption for entries.
     * @param encrypted the encrypted data
     * @return the decrypted data
     */
    private byte[] decrypt(byte[] encrypted) {
        e result = b_2.b((byte) 3, (byte) 4, encryptionKey, encryptionIv, encrypted);
        if (result.b() != 0) throwError(result.b());
        return result.a();
    }


    /**
     * @param key the key of the entry to remove
     */
    @SneakyThrows
    public void remove(String key) throws CodedException {
        try {
            validateKey(key);
            if (stringEntries.containsKey(key)) stringEntries.remove(key);
            else if (binaryEntries.containsKey(key)) binaryEntries.remove(key);
            else throw new CodedException(-4311);
        } catch (CodedException e) {
            throw e;
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }

    }

    /**
     * Verifies the validity of the key to store an entry under.
     * Keys must pass the character check, be between 1 and 100 characters, and be not null.
     * @param key the key to store an entry under
     * @throws CodedException
     */
    private static void validateKey(String key) throws CodedException {
        if (key == null) throw new CodedException(-4308);
        if (key.length() > 100 || key.length() == 0) throw new CodedException(-4309);
        if (!b_2.b(key)) throw new CodedException(-4310);
    }

    /**
     * Converts current state to a string.
     * @return the string representation of the store
     */
    private String serialize() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, byte[]> e: stringEntries.entrySet()) {
            String key = e.getKey();
            byte[] enc = e.getValue();
            byte[] dec = decrypt(enc);
            if (!first) sb.append(entrySeparator);
            else first = false;

            //append it to the final string
            sb.append(key);
                sb.append(fieldSeparator);
                sb.append(new String(dec));
            sb.append(fieldSeparator);
            sb.append(0);
        }
        for (Map.Entry<String, byte[]> e: binaryEntries.entrySet()) {
            String key = e.getKey();
            byte[] enc = e.getValue();
            byte[] dec = decrypt(enc);
            if (!first) sb.append(entrySeparator);
            else first = false;

            //append it to the final string
            sb.append(key);
                sb.append(fieldSeparator);
                sb.append(b_2.b(dec));
            sb.append(fieldSeparator);
            sb.append(1);
        }
        return sb.toString();
    }

    /**
     * Saves the store encrypted with a key derived from the PIN and, where available, the keystore key.
     *
     * @param PIN the new PIN
     * @param count the number of rounds to be used for derivation
     * @param context the Android context
     * @throws CodedException
     */
    @SneakyThrows
    public void rotateKeys(String PIN, int count, Context context) throws CodedException {
        try {
            checkContext(context);
            validateCount(count);
            //create the keystore key if secure hardware is there and the key is missing
            if (supportsSecureHardware() && !keyAliasExists()) createKeystoreKey();

            byte[] encWrappedKey = deriveFromString(wrappedMasterKey, StringLookup.get(5025));
            byte[] combinedBack = new byte[32];
            boolean keyChanged = false;
            try {
                keyChanged = deriveKeyMaterialDefault(PIN, count, encWrappedKey, hasSecureKey(), combinedBack);
                if (keyChanged) {
                    deleteKeystoreEntry();
                    createKeystoreKey();
                    deriveKeyMaterialDefault(PIN, count, encWrappedKey, hasSecureKey(), combinedBack);
                }
            } catch (Exception e2) {
                //fall back to a key derived without the keystore
                deleteKeystoreEntry();
                deriveKeyMaterialDefault(PIN, count, encWrappedKey, false, combinedBack);
            }
            saveStore(combinedBack, context);
            b_2.f(combinedBack);
            b_2.f(encWrappedKey);
        } catch (CodedException e) {
            throw e;
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }

    }


    private String decryptToString(byte[] data) {
        byte[] decryptionKeyBytes = deriveFromString(decryptionKey, StringLookup.get(5022));
        String s = hashToString(data, decryptionKeyBytes);
        b_2.f(decryptionKeyBytes);
        return s;
    }

    @SneakyThrows
    private static void validateCount(int count) {
        if (count <= 0) throw new CodedException(-4307);

    }

    /**
     * Write-side encryption for entries.
     * @param raw the data to be encrypted
     * @return the encrypted data
     */
    private byte[] encrypt(byte[] raw) {
        e result = b_2.c((byte) 3, (byte) 4, encryptionKey, encryptionIv, raw);
        if (result.b() != 0) throwError(result.b());
        return result.a();
    }

    /**
     * Creates the key of current store in the Android Keystore.
     * @throws CodedException
     */
    @SuppressLint("TrulyRandom")
    @TargetApi(23)
    private void createKeystoreKey() throws CodedException {
        try {
            KeyGenParameterSpec.Builder specBuilder = new KeyGenParameterSpec.Builder(keyAlias(), KeyProperties.PURPOSE_SIGN);
            specBuilder.setKeySize(512);
            specBuilder.setUserAuthenticationRequired(false);

            KeyGenParameterSpec spec = specBuilder.build();
            KeyGenerator keyGenerator = KeyGenerator.getInstance(StringLookup.get(5023),
                    keyStoreType
            );
            keyGenerator.init(spec);
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new CodedException(-4300);
        }
    }


    /**
     * @return true if the keystore holds the key of current store
     */
    private boolean keyAliasExists() {
        return keyAliasExistsFor(false);
    }

    /**
     * Checks whether a store file exists with the given name.
     *
     * @param name        the name of the store
     * @param context the Android context
     * @return true if there is a store file with the given name, false otherwise
     */
    private static boolean hasStoreFile(String name, Context context) {
        //the file must be listed, exist in the files directory and be long enough
        for (String fileName : context.fileList()) {
            String target = fileName(name);
            if (fileName.equals(target)) {
                //check the contents of the file
                String path = context.getFilesDir().getAbsolutePath() + StringLookup.get(5020) + target;
                File file = new File(path);
                if (file.exists()) {
                    if (file.length() >= headerTag.length()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static e unwrapStore(String encryptedString, byte[] key) {
        //extract the content to be decrypted
        String ivHex = encryptedString.substring(4, 36);
        String cipherHex = encryptedString.substring(36, encryptedString.length() - 64);

        // decrypt the contents
        e decryptionResult = b_2.b(
                (byte) 3, (byte) 3, key, b_2.a(ivHex), b_2.a(cipherHex));

        // wipe the key
        b_2.f(key);
        return decryptionResult;
    }

    /**
     * Stores the value associated with the specified key in the store.
     * @param key   the key of the entry to store
     * @param value the string to store
     * @throws CodedException
     */
    @SneakyThrows
    public void putString(String key, String value) throws CodedException {
        try {
            validateKey(key);
            rejectDelimiters(value);

            //update current state
            if (binaryEntries.containsKey(key)) binaryEntries.remove(key);
            byte[] enc = encrypt(value.getBytes());
            stringEntries.put(key, enc);
        } catch (CodedException e) {
            throw e;
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }
    }

    /**
     * Read in the string from the storage.
     * @param fileName the store name
     * @param context the Android context
     * @return the string content of the file
     * @throws CodedException
     */
    @SneakyThrows
    private String readFile(String fileName, Context context) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName(fileName));
            while ((length = inputStream.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            return new String(result.toByteArray());
        } catch (Exception e) {
            throw new CodedException(-4305, e);
        } finally {
            if (inputStream != null) try {
                inputStream.close();
            } catch (IOException e) {
                throw e;
            }
        }
    }

    private boolean secureKeyAvailable(boolean keyWasGenerated) {
        return hardwareKeystoreSupported && keyAliasExistsFor(keyWasGenerated);
    }

    /**
     * Stores the value associated with the specified key in the store.
     * @param key   the key of the entry to store
     * @param value the bytes to store
     * @throws CodedException
     */
    @SneakyThrows
    public void putBytes(String key, byte[] value) {
        try {
            validateKey(key);
            checkNotNull(value);

            //update current state
            if (stringEntries.containsKey(key)) stringEntries.remove(key);
            byte[] enc = encrypt(value);
            binaryEntries.put(key, enc);
        } catch (CodedException e) {
            throw e;
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }
    }

    @SneakyThrows
    private static void throwError(int errorCode) {
        throw new CodedException(-4300, new Throwable(b_2.g(StringLookup.get(5021)) + errorCode));
    }

    /**
     * @param key the key of the entry to read
     * @return the string value for the key
     * @throws CodedException
     */
    @SneakyThrows
    public String getString(String key) throws CodedException {
        try {
            validateKey(key);
            //read the entry from the RAM
            if (binaryEntries.containsKey(key)) throw new CodedException(-4315);
            if (!stringEntries.containsKey(key)) throw new CodedException(-4311);

            byte[] encrypted = stringEntries.get(key);
            byte[] decrypted = decrypt(encrypted);
            return new String(decrypted);
        } catch (CodedException e) {
            throw e;
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }
    }

    public Map<String, Object> getAll() throws CodedException {
        try {
            Map<String, Object> entries = new HashMap<String, Object>();

            for (Map.Entry<String, byte[]> e : stringEntries.entrySet()) {
                entries.put(e.getKey(), new String(decrypt(e.getValue())));
            }
            for (Map.Entry<String, byte[]> e : binaryEntries.entrySet()) {
                entries.put(e.getKey(), decrypt(e.getValue()));
            }
            return entries;
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }
    }

    /**
     * Ensures that an application context was given.
     *
     * @param context the application context
     * @throws CodedException
     */
    @SneakyThrows
    private static void checkContext(Context context) throws CodedException {
        if (context == null) throw new CodedException(-4306);
    }

    /**
     * Throws if value is null.
     * @param value the value to be checked
     * @throws CodedException
     */
    private static void checkNotNull(byte[] value) throws CodedException {
        if (value == null) throw new CodedException(-4312);
    }

    private String hashToString(byte[] toHash, byte[] secret) {
        e result = b_2.a((byte) 3, toHash, secret);
        if (result.b() != 0) throwError(result.b());
        return b_2.b(result.a());
    }

    /**
     * Checks whether the file list of the context holds the file of the given store.
     * @param fileName the store name
     * @param context The Android context
     * @return true if the store file is listed, otherwise false
     */
    private static boolean fileExists(String fileName, Context context) {
        //Check if the file exists in the data directory
        String[] fileList = context.fileList();
        for (String name : fileList) {
            if (name.equals(fileName(fileName))) return true;
        }
        return false;
    }

    /**
     * Derives the key with a salt made of the four given 16-byte parts.
     * @param PIN the pin to verify
     * @param count the number of rounds
     * @param combinedKey out parameter to be filled with the newly created key
     * @return whether the keystore key must be replaced
     * @throws CodedException
     */
    private boolean verifyWithKeys(String PIN, int count, byte[]internalKeyHigh, byte[] internalKeyLow, byte[] externalKeyHigh, byte[] externalKeyLow, byte[] combinedKey) {
        byte[] salt = new byte[64];
        System.arraycopy(internalKeyHigh, 0, salt, 0, internalKeyHigh.length);
        System.arraycopy(internalKeyLow, 0, salt, 16, internalKeyLow.length);
        System.arraycopy(externalKeyHigh, 0, salt, 32, externalKeyHigh.length);
        System.arraycopy(externalKeyLow, 0, salt, 48, externalKeyLow.length);
        return deriveKeyMaterialDefault(PIN, count, salt, false, combinedKey);
    }

    /**
     * Derives a 256-bit key from the PIN and the salt. Optionally the key is then passed through an HMAC
     * with the key in the keystore.
     * @param PIN the pin to derive the key from
     * @param count the number of rounds to derive the key from the PIN
     * @param salt the salt of the key
     * @param keyWasDeleted true to pass the derived key through the keystore HMAC
     * @param keyWasRegenerated true to use the keystore key under the package name instead of the store's alias
     * @param combinedKey the generated key
     * @return whether the keystore key must be replaced
     */
    private boolean deriveKeyMaterial(String PIN, int count, byte[] salt, boolean keyWasDeleted, boolean keyWasRegenerated, byte[] combinedKey) {
        byte[] pinBytes = PIN == null ? new byte[0] : PIN.getBytes();
        e result = b_2.a((byte) 3, pinBytes, salt, count, 32);
        b_2.f(pinBytes);
        if (result.b() != 0) throwError(result.b());

        System.arraycopy(result.a(), 0, combinedKey, 0, 32);

        boolean firstTimeRotatingTo16 = false;
        if (keyWasDeleted) {
            byte[] tmp = new byte[32];
            firstTimeRotatingTo16 = computeHmac(combinedKey, keyWasRegenerated, tmp);
            System.arraycopy(tmp, 0, combinedKey, 0, 32);
        }
        return firstTimeRotatingTo16;
    }

    private boolean deriveKeyMaterialDefault(String PIN, int count, byte[] salt, boolean keyWasDeleted, byte[] combinedKey) {
        return this.deriveKeyMaterial(PIN, count, salt, keyWasDeleted, false, combinedKey);
    }

    /**
     * Saves the current state.
     * @param combinedKey the key to encrypt the store with
     * @param context the Android context
     * @throws CodedException
     */
    private void saveStore(byte[] combinedKey, Context context) {

        String data = this.serialize();

        byte[] iv = randomBytes(16);
        e encryptionResult = b_2.c((byte) 3, (byte) 3, combinedKey, iv, data.getBytes());
        if (encryptionResult.b() != 0) throwError(encryptionResult.b());

        //convert results to hex
        String ivHex = b_2.b(iv);
        String cipherHex = b_2.b(encryptionResult.a());
        String storedData = contentPrefix + ivHex + cipherHex;

        //append HMAC to the content
        String mac = decryptToString(b_2.a(storedData));

        //write the updated store to the storage
        writeFile(context, storedData + mac);
    }




    /**
     * Loads the encrypted store from file, compatible with all formats.
     *
     * @param PIN the UI input to open the store file
     * @param count the number of rounds to derive the key from the PIN
     * @param name the name of the store to be loaded
     * @param context the android application context
     * @return whether the keystore key must be replaced
     * @throws CodedException
     */
    @SneakyThrows
    private boolean loadStore(String PIN, int count, String name, Context context) {
        String stored = readFile(name, context);
        byte[] combinedKeyFromFile = new byte[32];
        String header = stored.substring(0, 4);

        String cipherText;
        boolean firstTimeRotatingTo16 = false;

        e decryptionResult;

        //decrypt
        if (header.equals(headerTag)) {
            //key derived with the fixed salt parts, no MAC
            firstTimeRotatingTo16 = verifyWithKeys(PIN, count, keyPart1, keyPart2, keyPart3, keyPart4, combinedKeyFromFile);

            cipherText = stored.substring(4);
            decryptionResult = b_2.b(
                    (byte) 3, (byte) 3, combinedKeyFromFile, null, b_2.a(cipherText));
            b_2.f(combinedKeyFromFile);
        } else {
            boolean keyAliasExists;
            byte[] internalKey, key;
            cipherText = stored.substring(0, stored.length() - 64);

            byte[] enc = b_2.a(cipherText);

            String expectedMac;
            if (header.equals(headerTagV2)) {
                //key derived with the fixed salt parts, MAC with fixed key parts
                firstTimeRotatingTo16 = verifyWithKeys(PIN, count, keyPart1, keyPart2, keyPart3, keyPart4, combinedKeyFromFile);

                key = new byte[64];
                System.arraycopy(keyPart5, 0, key, 0, keyPart5.length);
                System.arraycopy(keyPart6, 0, key, 16, keyPart6.length);
                System.arraycopy(keyPart7, 0, key, 32, keyPart7.length);
                System.arraycopy(keyPart8, 0, key, 48, keyPart8.length);
                expectedMac = hashToString(enc, key);
                b_2.f(key);
            } else {
                //key derived with the wrapped master key and, if available, the keystore key
                keyAliasExists = header.equals(headerTagLegacy);
                internalKey = deriveFromString(wrappedMasterKey, nullString);
                firstTimeRotatingTo16 = deriveKeyMaterial(PIN, count, internalKey, secureKeyAvailable(keyAliasExists), keyAliasExists, combinedKeyFromFile);
                expectedMac = decryptToString(enc);
                b_2.f(internalKey);
            }

            String givenMac = stored.substring(stored.length() - 64, stored.length());
            if (!expectedMac.equals(givenMac)) throw new CodedException(-4316);
            decryptionResult = unwrapStore(stored, combinedKeyFromFile);
        }

        if (decryptionResult.b() != 0) throwError(decryptionResult.b());

        //parse the content
        try {
            deserialize(new String(decryptionResult.a()));
        } catch (CodedException e) {
            if (e.getCode() == -4305 && header.equals(headerTagLegacy)) {
                //retry with a key derived without the keystore
                byte[] internalKey = deriveFromString(wrappedMasterKey, nullString);
                firstTimeRotatingTo16 = deriveKeyMaterialDefault(PIN, count, internalKey, false, combinedKeyFromFile);
                b_2.f(internalKey);
                decryptionResult = unwrapStore(stored, combinedKeyFromFile);

                //parse the content
                if (decryptionResult.b() != 0) throwError(decryptionResult.b());
                this.deserialize(new String(decryptionResult.a()));
            } else {
                throw e;
            }
        }

        return firstTimeRotatingTo16;
    }

    /**
     * Store the provided content in the file of current store.
     * @param context The Android application context
     * @param content The content to be written to the file.
     * @throws CodedException
     */
    @SneakyThrows
    private void writeFile(Context context, String content) {
        FileOutputStream outputStream = null;
        try {
            outputStream = context.openFileOutput(fileName(storeName), Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.getFD().sync();
                    outputStream.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
    }

    /**
     * Check whether a keystore entry exists.
     * @param PIN true to check the alias named by the package name, false for the alias of current store
     * @return true if the key exists, otherwise false
     */
    private boolean keyAliasExistsFor(boolean PIN) {
        String alias = PIN ? packageName : this.keyAlias();
        try {
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null);
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * @param message the message to sign
     * @param PIN true to use the key named by the package name, false for the key of current store
     * @param output the buffer to write the result to
     * @return true if the key should be regenerated
     */
    @SneakyThrows
    @TargetApi(23)
    private boolean computeHmac(byte[] message, boolean PIN, byte[] output) {
        Mac mac;
        SecretKey key;

        try {
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            keyStore.load(null);

            String alias = PIN ? packageName : keyAlias();

            if (!keyStore.containsAlias(alias)) return false;
            key = (SecretKey) keyStore.getKey(alias, null);

            //create the MAC
            mac = Mac.getInstance(macAlgorithm);
            mac.init(key);
            System.arraycopy(mac.doFinal(message), 0, output, 0, 32);
        } catch (UnrecoverableKeyException e) {
            throw new CodedException(-4317);
        } catch (Exception e) {
            throw new CodedException(-4300, e);
        }

        //check that the key info can be read.
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(key.getAlgorithm(), keyStoreType);
            KeyInfo keyInfo = (KeyInfo) factory.getKeySpec(key, KeyInfo.class);
            keyInfo.isInsideSecureHardware();
            return false; //no error occurred -> no need to update the key
        } catch (Exception e) {
            return true; //an error occurred, so we need to update the key
        }
    }
}
