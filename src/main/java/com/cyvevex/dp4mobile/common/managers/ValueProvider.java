package com.cyvevex.dp4mobile.common.managers;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.activation.ActivationListener;
import app.exception.WrappedException;
import lombok.SneakyThrows;

/**
 * Written from its callers: the original is absent. Device-bound values (the subclass reads the
 * device's identifiers) and the sealing of small secrets with a key derived from a text:
 * algorithm 3 is AES, 2 is triple DES; sealData encrypts, signData and signDataWithOptions decrypt.
 */
public abstract class ValueProvider {
    public static ValueProvider instance = null;

    public static ValueProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException(ValueProvider.class.getName());
        }
        return instance;
    }

    public abstract String getDeviceId();

    public abstract String lookupPrimary(String category);

    public abstract String lookupSecondary(String tag);

    public abstract String getSerialNumber();

    public abstract String getHardwareId();

    /**
     * 5: the identifier of the configured device binding, 4: the secondary identifier, 3: the
     * hardware id, 2: the serial number, else the device id. 3 and 2 may be null.
     */
    public String getValueByCode(int code) {
        switch (code) {
            case 5:
                return lookupPrimary(EncryptedConfigStore.getActiveConfig().getSettings().getDeviceIdMode());
            case 4:
                return lookupSecondary(EncryptedConfigStore.getActiveConfig().getSettings().getDeviceIdMode());
            case 3:
                return getHardwareId();
            case 2:
                return getSerialNumber();
            default:
                return getDeviceId();
        }
    }

    /** The device binding given to the engine on activation and on every later use of a token. */
    public String getCurrentValue() {
        return getValueByCode(5);
    }

    public String getValueForRequest(ActivationListener entry) {
        return getCurrentValue();
    }

    public byte[] sealData(byte[] plain, String key, byte algo) {
        return cipher(Cipher.ENCRYPT_MODE, plain, key, algo, true);
    }

    public byte[] signData(byte[] sealed, String key, byte algo) {
        return cipher(Cipher.DECRYPT_MODE, sealed, key, algo, true);
    }

    /** Without padding when raw is set: the output keeps the length of the input. */
    public byte[] signDataWithOptions(byte[] sealed, String key, byte algo, boolean raw) {
        return cipher(Cipher.DECRYPT_MODE, sealed, key, algo, !raw);
    }

    // A failure is thrown as a WrappedException that the callers need not declare.
    @SneakyThrows
    private byte[] cipher(int mode, byte[] data, String key, byte algo, boolean padded) {
        try {
            String name = algo == 2 ? "DESede" : "AES";
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes()), algo == 2 ? 24 : 16);
            Cipher cipher = Cipher.getInstance(name + (padded ? "/ECB/PKCS5Padding" : "/ECB/NoPadding"));
            cipher.init(mode, new SecretKeySpec(keyBytes, name));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new WrappedException(ErrorCodes.toMessage(-4999), e.getMessage(), e);
        }
    }
}
