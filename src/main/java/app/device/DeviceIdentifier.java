/*
 * Builds a device identifier string from hardware-derived values and caller data, and reports
 * every failure as a DeviceException with a negative code. buildIdentifier validates an
 * IdentifierRequest, then appends the upper-cased secure setting and/or stable id from a
 * HardwareIdProvider, the request data, and a value computed from a 64-byte array assembled from
 * four static parts, and passes the result through b_2 calls. The legacy path joins the secure
 * setting, the device identifier and an optional secondary id without any request checks. Both
 * paths create a new HardwareIdProvider on each call and map errors the same way.
 */
package app.device;

import android.content.Context;

import app.device.id.HardwareIdProvider;

import app.main.StringLookup;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;
import com.cyvevex.digipass.sdk.utils.utilities.e;

import java.util.Locale;

public class DeviceIdentifier {

    /**
     * Four 16-byte parts are copied in order into one 64-byte array, at offsets 0, 16, 32 and 48,
     * each time an identifier is built.
     */
    private final static byte[] keyPart1 = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    private final static byte[] keyPart2 = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    private final static byte[] keyPart3 = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    private final static byte[] keyPart4 = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public static String buildIdentifier(IdentifierRequest request) throws DeviceException {
        return buildIdentifierFrom(request, new HardwareIdProvider());
    }

    private static String buildIdentifierFrom(IdentifierRequest request, HardwareIdProvider handler) throws DeviceException {
        try {
            // The checks run in a fixed order, so the first failure decides the code: a request
            // with null data and no context yields -4403, not -4401.
            if (request == null) throw new DeviceException(-4406);

            final String data = request.getData();
            final Context context = request.getContext();
            final boolean useSecureSetting = request.isUseSecureSetting();
            final boolean useSerial = request.isUseSerial();

            if (data == null) throw new DeviceException(-4403);

            // Data shorter than 64 characters is rejected with -4404, while exactly 64 passes.
            if (data.length() < 64) throw new DeviceException(-4404);

            // At least one source flag must be set, and both default to false in
            // IdentifierRequest.
            if (!useSecureSetting && !useSerial) throw new DeviceException(-4405);

            if (context == null) {
                throw new DeviceException(-4401);
            } else {
                String secureSetting;
                String serial;
                StringBuilder builder = new StringBuilder();
                // A null secure setting or stable id is skipped, and upper-casing with Locale.US
                // keeps the result the same whatever the device locale.
                if (useSecureSetting) {
                    secureSetting = handler.getSecureSetting(context);
                    if (secureSetting != null)
                        builder.append(secureSetting.toUpperCase(Locale.US));
                }

                if (useSerial) {
                    serial = handler.getStableId(context);
                    if (serial != null)
                        builder.append(serial.toUpperCase(Locale.US));
                }
                builder.append(data);
                byte[] keyData = new byte[64];
                System.arraycopy(keyPart1, 0, keyData, 0, keyPart1.length);
                System.arraycopy(keyPart2, 0, keyData, 16, keyPart2.length);
                System.arraycopy(keyPart3, 0, keyData, 32, keyPart3.length);
                System.arraycopy(keyPart4, 0, keyData, 48, keyPart4.length);
                builder.append(b_2.g(b_2.b(keyData)));

                e res = b_2.a((byte) 3, builder.toString().getBytes(StringLookup.lookup(6893)));
                // A nonzero b() on the returned result is treated as failure and reported as
                // -4400.
                if (res.b() != 0) {
                    throw new DeviceException(-4400);
                }

                return b_2.b(res.a());
            }
        } catch (DeviceException e) {
            throw e;
        } catch (SecurityException e) {
            throw new DeviceException(-4402);
        } catch (Exception e) {
            throw new DeviceException(-4400, e);
        }
    }

    /**
     * @param secondaryId a secondary identifier which will be added at the end of this identifier (optional)
     * @param context     a context
     * @return the identifier of the current device
     */
    @Deprecated
    public static String buildIdentifierLegacy(String secondaryId, Context context) throws DeviceException {
        return buildIdentifierLegacyFrom(secondaryId, context, new HardwareIdProvider());
    }

    private static String buildIdentifierLegacyFrom(String secondaryId, Context context, HardwareIdProvider handler) throws DeviceException {
        try {
            if (context == null) {
                throw new DeviceException(-4401);
            } else {
                String secureSetting = handler.getSecureSetting(context);
                String deviceId = handler.getDeviceIdentifier(context);
                StringBuilder builder = new StringBuilder();
                // Unlike buildIdentifierFrom, this path does not skip nulls: StringBuilder appends
                // a null secure setting or device id as the text "null".
                builder.append(secureSetting);
                builder.append(deviceId);
                if (secondaryId != null) {
                    builder.append(secondaryId);
                }

                e res = b_2.a((byte) 3, builder.toString().getBytes(StringLookup.lookup(6894)));
                if (res.b() != 0) {
                    throw new DeviceException(-4400);
                }

                return b_2.b(res.a());
            }
        } catch (DeviceException e) {
            throw e;
        } catch (SecurityException e) {
            throw new DeviceException(-4402);
        } catch (Exception e) {
            throw new DeviceException(-4400, e);
        }
    }
}
