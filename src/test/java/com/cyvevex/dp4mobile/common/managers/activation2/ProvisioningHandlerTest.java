package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures.entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.layout.Extended;
import app.main.___11;
import app.render.Options;
import app.server.message.Descriptor;
import app.server.message.ErrorInfo;
import app.server.message.Payload;
import c.b.b.a.c.a.elements.ChartNode;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

/**
 * OTP / challenge-response from the token menu: PIN and challenge typed on the token's screen, the engine's response
 * of the token's slot 0 shown on the response page; a wrong PIN shows the configured error text of the engine's code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningHandlerTest {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void openTheTokenScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String item = new Extended().getTag();
        String chart = new ChartNode().getTag();
        FlowFixtures.loadScene("<scene><rootModel selectedIndex='0' chartIndex='0'><" + chart + ">" + entry(1794, "response")
                + entry(1795, "") + entry(1799, "OK") + "</" + chart + "></rootModel><listModel><e-4023>wrong PIN</e-4023>"
                + "</listModel><flagModel><" + item + "><state copies='0'/></" + item + "></flagModel></scene>");
        TokenFixture.select(session -> session.params.slotSyncEnabled = true);
        view.type = 2;
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().dispatchRequest(19);
        assertEquals(19, view.type);
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    /** Types the PIN and the challenge, confirms, and gives the response the page shows. */
    private String respond(String pin, String challenge) {
        view.inputs.put(2, pin);
        view.inputs.put(11, challenge);
        DeviceContext.getInstance().dispatchRequest(1);
        for (Payload row : ((Options) view.shown).getSegments()) {
            if (row instanceof Descriptor && ___11.___28(1795).equals(((Descriptor) row).getName())) {
                return ((Descriptor) row).getTarget().getText();
            }
        }
        throw new AssertionError("no response row");
    }

    @Test
    public void theResponsePageShowsTheTokenResponseToTheChallenge() {
        String first = respond("1234", "4711");
        assertTrue(first, first.matches("\\d{6}"));
        DeviceContext.getInstance().dispatchRequest(1);
        DeviceContext.getInstance().dispatchRequest(19);
        assertNotEquals(first, respond("1234", "4712"));
    }

    @Test
    public void aWrongPinShowsItsErrorTextAndTheNextInputIsTaken() {
        view.inputs.put(2, "9999");
        view.inputs.put(11, "4711");
        DeviceContext.getInstance().dispatchRequest(1);
        assertEquals("wrong PIN", ((ErrorInfo) view.shown).getReason());
        assertTrue(respond("1234", "4711").matches("\\d{6}"));
    }
}
