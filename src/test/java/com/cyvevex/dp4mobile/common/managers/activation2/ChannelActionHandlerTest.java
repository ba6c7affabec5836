package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures.entry;

import java.util.Arrays;
import java.util.Objects;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.activation.ActivationListener;
import app.main.___11;
import app.otp.api.core.SessionCodec;
import app.render.Options;
import app.server.message.Bundle2;
import app.server.message.Descriptor;
import app.server.message.ErrorInfo;
import app.server.message.Payload;
import com.cyvevex.digipass.sdk.obfuscated.PayloadCipher;
import com.cyvevex.digipass.sdk.utils.utilities.CryptoHelper;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.ValueProvider;

/**
 * A secure-channel message scanned on a report page: an activation message that names no activation item of the
 * configuration is refused with the report's error, a scan without data with the configured text of the engine's
 * error; an encrypted message for the activated token is opened and its transaction shown; a message that needs
 * signing is signed with the PIN typed on its page, and the response is shown. The report holds the styles of the
 * transaction (1860) and the response (1786).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActionHandlerTest {
    private final ScreenRecorder view = new ScreenRecorder();
    private ActivationListener token;

    @Before
    public void openTheReportScanScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String key = ___11.___28(1515);
        FlowFixtures.loadScene("<scene><textModel><Report><" + key + ">no activation item</" + key + ">"
                + "<e-4067>no message</e-4067>" + entry(1860, "") + entry(1786, "") + "</Report></textModel></scene>");
        token = TokenFixture.select(session -> {
            session.getSlots()[0].id = 1;
            session.getSlots()[0].entryCount = 4;
            session.getSlots()[0].currentValues = new byte[] {16, 16, 16, 16};
            session.getSlots()[0].initialValues = new byte[4];
        });
        DeviceContext.getInstance().setView(view);
        view.type = 1;
        DeviceContext.getInstance().dispatchRequest(500);
        assertEquals(38, view.type);
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    /** A secure-channel message (type 3) for the token's label, its transaction data encrypted for the token or not. */
    private String message(String transaction, boolean encrypted) throws Exception {
        String data = transaction;
        if (encrypted) {
            byte[] key = PayloadCipher.encryptPayload(SessionCodec.decode(token.getPrimaryData(), token.getSecondaryData()),
                    ValueProvider.getInstance().getValueForRequest(token));
            byte[] clear = Arrays.copyOf(transaction.getBytes(), (transaction.length() + 15) / 16 * 16);
            data = CryptoHelper.toHex(PayloadCipher.runCipher(true, key, clear, (byte) 2));
        }
        return "020A" + CryptoHelper.toHex("ABC1234567".getBytes()) + "050103"
                + String.format("07%02X", data.length()) + CryptoHelper.toHex(data.getBytes()) + (encrypted ? "0A0101" : "");
    }

    /** The text of the shown page's row of that name (the transaction's row has none). */
    private String shown(String name) {
        for (Payload row : ((Options) view.shown).getSegments()) {
            Payload text = row instanceof Bundle2 ? ((Bundle2) row).getDescriptor() : row;
            if (text instanceof Descriptor && Objects.equals(name, ((Descriptor) text).getName())) {
                return ((Descriptor) text).getTarget().getText();
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void anUnnamedActivationAndAScanWithoutDataAreRefused() {
        view.inputs.put(12, TokenFixture.message("ABC1234567"));
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals("no activation item", ((ErrorInfo) view.shown).getReason());
        assertEquals(38, view.type);
        view.inputs.remove(12);
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals("no message", ((ErrorInfo) view.shown).getReason());
    }

    @Test
    public void anEncryptedMessageIsOpenedAndItsTransactionShown() throws Exception {
        // transaction data: a response (valid, slot 1) that needs no signing
        view.inputs.put(12, message("880000" + CryptoHelper.toHex("Pay+100".getBytes()), true));
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals(40, view.type);
        assertEquals("Pay 100", shown(null));
    }

    @Test
    public void aMessageThatNeedsSigningIsSignedWithThePinTypedOnItsPage() throws Exception {
        // the same with the prompt enabled, signed and prompt required
        view.inputs.put(12, message("980030" + CryptoHelper.toHex("Pay+100".getBytes()), false));
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals(39, view.type);
        assertEquals("Pay 100", shown(null));
        view.inputs.put(2, "1234");
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals(40, view.type);
        String response = shown(___11.___28(1787));
        assertTrue(response, response.matches("\\d{6}"));
    }
}
