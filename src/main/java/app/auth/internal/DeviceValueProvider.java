/*
 * Supplies device identifiers to the value provider. Values are built from the Android ID, the
 * phone device ID or the serial. A looked-up permission decides whether the phone device ID and
 * the serial-based value are used. Each lookup method chooses its identifier source by comparing
 * its argument with a looked-up value. Checked exceptions from identifier building escape
 * undeclared through SneakyThrows.
 */
package app.auth.internal;

import android.content.pm.PackageManager;

import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;

import app.crypto.util.Transformer;
import app.device.DeviceIdentifier;
import app.device.IdentifierRequest;
import app.main.StringLookup;
import lombok.SneakyThrows;

public class DeviceValueProvider extends ValueProvider {

    public static void install() {
        ValueProvider.instance = new DeviceValueProvider();
    }

    @Override
    public String getDeviceId() {
        // Without the permission only the Android ID is returned. With it, the phone device ID is
        // appended directly, with no separator.
        if (android.support.v4.content.a_2.a(DPMobileApplication.getCurrentActivity(),
                StringLookup.lookup(2476)) != PackageManager.PERMISSION_GRANTED) {
            return DPMobileApplication.getAndroidId();

        } else {
            return new StringBuffer().append(DPMobileApplication.getAndroidId())
                    .append(DPMobileApplication.getPhoneDeviceId()).toString();
        }
    }

    @Override
    @SneakyThrows
    public String lookupSecondary(String tag) {
        final IdentifierRequest deviceIdProvider = new IdentifierRequest(
                Transformer.transform(StringLookup.lookup(2473),
                        StringLookup.lookup(2474)), DPMobileApplication.getCurrentActivity());

        // Secondary lookups always include the Android ID; a matching tag only adds the serial. In
        // lookupPrimary, by contrast, the serial replaces the Android ID.
        deviceIdProvider.setUseAndroidId(true);

        if (tag != null && tag.equals(StringLookup.lookup(2475))) {
            deviceIdProvider.setUseSerial(true);
        } else {
            deviceIdProvider.setUseSerial(false);
        }

        return DeviceIdentifier.buildIdentifier(deviceIdProvider);
    }

    @Override
    @SneakyThrows
    public String lookupPrimary(String category) {
        final IdentifierRequest deviceIdProvider = new IdentifierRequest(
                Transformer.transform(StringLookup.lookup(2470),
                        StringLookup.lookup(2471)), DPMobileApplication.getCurrentActivity());

        // A matching category uses the serial only. Null or any other value uses the Android ID
        // only.
        if (category != null && category.equals(StringLookup.lookup(2472))) {
            deviceIdProvider.setUseAndroidId(false);
            deviceIdProvider.setUseSerial(true);
        } else {
            deviceIdProvider.setUseAndroidId(true);
            deviceIdProvider.setUseSerial(false);
        }

        return DeviceIdentifier.buildIdentifier(deviceIdProvider);
    }

    @Override
    @SneakyThrows
    public String getSerialNumber() {
        if (android.support.v4.content.a_2.a(DPMobileApplication.getCurrentActivity(),
                StringLookup.lookup(2477)) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission the result is null, and getHardwareId passes that same null
            // on.
            return null;
        }

        final String salt = Transformer.transform(
                StringLookup.lookup(2478), StringLookup.lookup(2479));
        return DeviceIdentifier.buildIdentifierLegacy(salt,
                DPMobileApplication.getCurrentActivity());
    }

    @Override
    public String getHardwareId() {
        return getSerialNumber();
    }
}
