package com.cyvevex.dp4mobile.common.managers.activation2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

import org.robolectric.Robolectric;

import android.app.Activity;
import app.activation.ActivationListener;
import app.main.StringLookup;
import app.otp.api.TokenApi;
import app.otp.api.core.SessionCodec;
import app.otp.api.core.Slot;
import app.otp.api.result.OtpResult;
import com.cyvevex.digipass.sdk.obfuscated.DigipassSession;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;

/** The configuration the flows read, loaded as the start loads it. */
public final class FlowFixtures {
    private FlowFixtures() {
    }

    /** Makes the given scene the active configuration and opens the token store, as the start does, with an activity in front, on a device whose identifiers are fixed. */
    public static void loadScene(final String scene) throws Exception {
        ValueProvider.instance = new ValueProvider() {
            public String getDeviceId() { return "device-1"; }
            public String lookupPrimary(String category) { return "device-1"; }
            public String lookupSecondary(String tag) { return "device-2"; }
            public String getSerialNumber() { return "serial-1"; }
            public String getHardwareId() { return "hardware-1"; }
        };
        EncryptedConfigStore.instance = new EncryptedConfigStore() {
            public String getLocaleTag() { return "-"; }
            public InputStream openAsset(String name) {
                return new ByteArrayInputStream(scene.getBytes(StandardCharsets.UTF_8));
            }
            public InputStream openPrimaryAsset(String name) { return null; }
            public InputStream openSecondaryAsset(String name) { return null; }
            public List<String> listAssetKeys() { return Collections.singletonList("scene"); }
            public List<String> listPrimaryAssetNames() { return Collections.emptyList(); }
            public List<String> listSecondaryAssetNames() { return Collections.emptyList(); }
        };
        EncryptedConfigStore.getInstance().loadTables();
        SyncManager.getInstance().sync();
        DPMobileApplication.setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** A configuration entry (SceneParser's grammar) under the key that a hidden id gives. */
    public static String entry(int id, String text) {
        return "<" + StringLookup.lookup(id) + ">" + text + "</" + StringLookup.lookup(id) + ">";
    }

    /** A token of check level 1 activated by an activation message under PIN 1234, as the engine stores it. */
    public static ActivationListener activatedToken(String serial, boolean slotSync) {
        DigipassSession session = new DigipassSession();
        session.params.serialNumber = serial;
        session.params.deviceKey = CryptoHelper.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
        session.params.checkLevel = 1;
        session.params.retryLimit = 3;
        session.params.slotSyncEnabled = slotSync;
        // One OTP application, slot 0 (the slot RequestBuilder's token responses name), with 6-digit codes.
        session.getSlots()[0] = new Slot();
        session.getSlots()[0].codeLength = 6;
        session.getSlots()[0].settings.otpEnabled = true;
        session.slotCount = 1;
        byte[] staticVector = SessionCodec.encode(session);
        OtpResult result = TokenApi.generateWithKeyFromText(staticVector, null, TokenApi.decodeInfo(
                "010A" + CryptoHelper.toHex(serial.getBytes()) + "0410" + "00112233445566778899AABBCCDDEEFF").getKeyMaterial(), "1234", null);
        assertEquals(0, result.getReturnCode());
        ActivationListener token = new ActivationListener();
        token.setName(serial);
        token.setPrimaryData(staticVector);
        token.setSecondaryData(result.getPayload());
        return token;
    }
}
