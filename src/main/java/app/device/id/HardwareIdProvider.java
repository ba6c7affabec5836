/*
 * Reads device identifiers from Android system sources and falls back to values kept in a
 * StoredIdentifier keyed by the secure setting. On SDK 28 and below, getStableId prefers the build
 * serial; otherwise it uses a stored or newly generated UUID, and it saves the result either way.
 * getDeviceIdentifier prefers the telephony device id on SDK 28 and below and otherwise reads the
 * stored primary id. A SecurityException from either system read becomes DeviceException -4402
 * when the checked permission is not granted, and a null read otherwise.
 */
package app.device.id;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.a_2;
import android.telephony.TelephonyManager;

import app.device.DeviceException;

import app.main.StringLookup;

import java.util.UUID;

public class HardwareIdProvider {

    /**
     * Generates or restores an ID in a persistent storage
     *
     * @return ID
     * @throws DeviceException
     */
    public String getStableId(Context context) throws DeviceException {
        // Read the key for the store
        String secureSetting = getSecureSetting(context);

        // Get persistent storage
        StoredIdentifier store = new StoredIdentifier(context, secureSetting);

        String id;
        if (Build.VERSION.SDK_INT <= 28) {
            id = readSerial(context);
            // A null serial, or one equal to the lookup(2904) string, falls back to the stored or
            // random id.
            if (id == null || id.equals(StringLookup.lookup(2904))) {
                // Reuse any existing ID stored in preferences
                id = loadOrGenerateId(store);
            }
        } else {
            // Reuse any existing ID stored in preferences
            id = loadOrGenerateId(store);
        }

        // Save the ID in store
        store.setSecondaryId(id);

        // Return
        return id;
    }

    /**
     * Reads android.os.Build.SERIAL or android.os.Build.getSerial()
     *
     * @throws DeviceException
     */
    private String readSerial(Context context) throws DeviceException {
        String id;
        try {
            // From API 26 (O) the serial comes from Build.getSerial, and before that from the
            // Build.SERIAL field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                id = Build.getSerial();
            } else {
                id = Build.SERIAL;
            }
        } catch (SecurityException e) {
            checkPermission(context);
            id = null;
        }
        return id;
    }

    /**
     * A generated UUID is not saved here, because getStableId saves whatever this method returns.
     */
    private String loadOrGenerateId(StoredIdentifier store) throws DeviceException {
        String idStored = store.getSecondaryId();
        if (idStored != null) {
            return idStored;
        }
        return UUID.randomUUID().toString();
    }

    public String getDeviceIdentifier(Context context) throws DeviceException {
        String secureSetting = getSecureSetting(context);
        StoredIdentifier store = new StoredIdentifier(context, secureSetting);

        // On SDK 28 and below, a device id that is read is saved as the primary id; above 28, or
        // when the read gives null, the stored primary id is returned, and it may be null.
        if (Build.VERSION.SDK_INT <= 28) {
            String id = readImei(context);
            if (id == null) {
                id = store.getPrimaryId();
            } else {
                store.setPrimaryId(id);
            }
            return id;
        }
        return store.getPrimaryId();
    }

    /**
     * Reads telephonyManager.getDeviceId();
     *
     * @throws DeviceException
     */
    private String readImei(Context context) throws DeviceException {
        String id;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringLookup.lookup(2901));

            if (Build.VERSION.SDK_INT >= 23) {
                id = telephonyManager.getDeviceId(0);
            } else {
                id = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            checkPermission(context);
            id = null;
        }
        return id;
    }

    /**
     * Throws a DeviceException when the permission is not granted
     *
     * @throws DeviceException
     */
    private void checkPermission(Context context) throws DeviceException {
        // Throws -4402 unless a_2.a for the lookup(2902) name returns PERMISSION_GRANTED, and in
        // that case the caller treats the read as null.
        if (a_2.a(context, StringLookup.lookup(2902)) != PackageManager.PERMISSION_GRANTED) {
            throw new DeviceException(-4402);
        }
    }

    public String getSecureSetting(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringLookup.lookup(2903));
    }
}
