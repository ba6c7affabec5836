package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;

import java.util.function.Consumer;

import app.activation.ActivationListener;
import app.otp.api.TokenApi;
import app.otp.api.core.SessionCodec;
import app.otp.api.core.Slot;
import app.otp.api.result.OtpResult;
import com.cyvevex.digipass.sdk.obfuscated.DigipassSession;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

/** A token activated by the engine under PIN 1234 (slot 0, 6-digit codes), shaped by the test, stored and selected. */
public final class TokenFixture {
    private TokenFixture() {
    }

    /** The activation message of a token: serial number and device key, as TokenApi.decodeInfo reads it. */
    public static String message(String serial) {
        return "010A" + CryptoHelper.toHex(serial.getBytes()) + "0410" + "00112233445566778899AABBCCDDEEFF";
    }

    public static ActivationListener select(Consumer<DigipassSession> shape) {
        DigipassSession session = new DigipassSession();
        session.params.serialNumber = "ABC1234567";
        session.params.deviceKey = CryptoHelper.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
        session.params.checkLevel = 1;
        session.params.retryLimit = 3;
        session.getSlots()[0] = new Slot();
        session.getSlots()[0].codeLength = 6;
        session.getSlots()[0].settings.otpEnabled = true;
        session.slotCount = 1;
        shape.accept(session);
        byte[] staticVector = SessionCodec.encode(session);
        OtpResult result = TokenApi.generateWithKeyFromText(staticVector, null,
                TokenApi.decodeInfo(message("ABC1234567")).getKeyMaterial(), "1234", null);
        assertEquals(0, result.getReturnCode());
        ActivationListener token = new ActivationListener();
        token.setName("ABC1234567");
        token.setPrimaryData(staticVector);
        token.setSecondaryData(result.getPayload());
        SyncManager.getInstance().getState().getCredentials().clear();
        SyncManager.getInstance().getState().add(token);
        DeviceContext.getInstance().setSelectedOperation(token);
        return token;
    }

    /** Runs one input and gives the root cause of the exception that ended it, or null if it ran through. */
    public static Throwable root(Runnable input) {
        try {
            input.run();
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            return cause;
        }
        return null;
    }

    /** Runs one input and gives where the job ended: the first three frames (class.method) of its root exception. */
    public static String end(Runnable input) {
        return end(root(input));
    }

    public static String end(Throwable cause) {
        if (cause == null) {
            return null;
        }
        StringBuilder frames = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            StackTraceElement frame = cause.getStackTrace()[i];
            frames.append(i == 0 ? "" : " < ").append(frame.getClassName().replaceAll(".*\\.", "")).append('.').append(frame.getMethodName());
        }
        return frames.toString();
    }
}
