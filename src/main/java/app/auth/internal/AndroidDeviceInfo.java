/*
 * Registers a SettingsProvider that reports the device's Android release string as its label and a
 * fixed status of 0.
 */
package app.auth.internal;

import android.os.Build;

import com.cyvevex.dp4mobile.common.managers.SettingsProvider;

public class AndroidDeviceInfo extends SettingsProvider {

    public static void installDeviceInfo() {
        instance = new AndroidDeviceInfo();
    }

    @Override
    public String getLabel() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public int getStatus() {
        return 0;
    }
}
