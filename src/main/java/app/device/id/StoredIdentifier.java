/*
 * Keeps identifier strings in private-mode SharedPreferences and transforms each value through b_2
 * with a key derived from the secret given at construction. A failed write is reported as
 * DeviceException -4408 and a failed read as -4407, with any inner error kept as the cause.
 */
package app.device.id;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.DeviceException;

import app.main.StringLookup;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.digipass.sdk.utils.utilities.e;

/**
 * Stores device identifiers encrypted in the shared preferences
 */
public class StoredIdentifier {
    /**
     * This array is passed to the key derivation and to every value transform, together with the
     * derived key.
     */
    private final byte[] key = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private final Context context;
    private final String secret;

    /**
     * @param context          a Context
     * @param deviceIdentifier a Key for the identifier
     */
    public StoredIdentifier(Context context, String deviceIdentifier) {
        // The secret may be null, and deriveKey then uses the lookup(2801) string instead.
        this.context = context;
        this.secret = deviceIdentifier;
    }

    /**
     * The encryptedValue argument arrives as a plain string and is transformed here; a null value
     * writes nothing.
     */
    private void putEncrypted(String key, String encryptedValue) throws DeviceException {
        try {
            SharedPreferences pref = context.getSharedPreferences(StringLookup.lookup(2799), Context.MODE_PRIVATE);
            // an already stored value is kept and not written again
            if (encryptedValue != null && pref.getString(key, null) == null) {
                e res = b_2.c((byte) 3, (byte) 4, deriveKey(secret), this.key, encryptedValue.getBytes());
                if (res.b() == 0) {
                    pref.edit().putString(key, b_2.b(res.a())).apply();
                } else {
                    // This exception, like any other from the transform or from the preferences,
                    // is caught below and rewrapped as -4408 with it as the cause.
                    throw new DeviceException(res.b());
                }
            }
        } catch (Exception e) {
            throw new DeviceException(-4408, e);
        }
    }

    private String getEncrypted(String key) throws DeviceException {
        try {
            SharedPreferences pref = context.getSharedPreferences(StringLookup.lookup(2800), Context.MODE_PRIVATE);
            String storedValue = pref.getString(key, null);
            // A missing entry returns null instead of throwing, which lets HardwareIdProvider fall
            // back to a fresh read or a generated id.
            if (storedValue == null) {
                return null;
            }

            e res = b_2.b((byte) 3, (byte) 4, deriveKey(secret), this.key, b_2.a(storedValue));
            if (res.b() == 0) {
                // Decodes with the platform default charset, which matches the plain getBytes call
                // used on write.
                return new String(res.a());
            } else {
                throw new DeviceException(res.b());
            }
        } catch (Exception e) {
            throw new DeviceException(-4407, e);
        }
    }

    private byte[] deriveKey(String password) throws DeviceException {
        String localStoreValue = password == null ? StringLookup.lookup(2801) : password;

        // Returns the derived bytes when b() is zero and otherwise throws with b() as the code,
        // which callers then rewrap as -4407 or -4408.
        e res = b_2.a((byte) 3, localStoreValue.getBytes(), this.key, 1000, 32);
        if (res.b() == 0) {
            return res.a();
        } else {
            throw new DeviceException(res.b());
        }
    }

    public void setSecondaryId(String encryptedValue) throws DeviceException {
        putEncrypted(StringLookup.lookup(2805), encryptedValue);
    }

    public String getSecondaryId() throws DeviceException {
        return getEncrypted(StringLookup.lookup(2804));
    }


    public void setPrimaryId(String encryptedValue) throws DeviceException {
        putEncrypted(StringLookup.lookup(2803), encryptedValue);
    }

    public String getPrimaryId() throws DeviceException {
        return getEncrypted(StringLookup.lookup(2802));
    }
}
