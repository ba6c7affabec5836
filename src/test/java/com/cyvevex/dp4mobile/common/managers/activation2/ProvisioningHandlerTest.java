package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.layout.Extended;
import c.b.b.a.c.a.elements.ChartNode;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.RequestBuilder;

/**
 * OTP / challenge-response from the token menu: PIN and challenge typed on the token's screen, the engine's response
 * of the token's slot 0. Both ends are hidden strings (README "What hidden strings stop"): the response screen's
 * labels, and the error text of the engine's wrong-PIN code.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningHandlerTest {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void openTheTokenScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String item = new Extended().getTag();
        FlowFixtures.loadScene("<scene><rootModel selectedIndex='0' chartIndex='0'><" + new ChartNode().getTag() + "/></rootModel>"
                + "<flagModel><" + item + "><state copies='0'/></" + item + "></flagModel></scene>");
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

    /** Types the PIN and the challenge, confirms, and gives the class and method where the job ended. */
    private String respond(String pin, String challenge) {
        view.inputs.put(2, pin);
        view.inputs.put(11, challenge);
        Throwable end = TokenFixture.root(() -> DeviceContext.getInstance().dispatchRequest(1));
        assertTrue("the job ran past its hidden-string end: " + end, end instanceof NullPointerException);
        return TokenFixture.end(end).split(" < ")[0];
    }

    @Test
    public void theResponseOfTheTokenSlotDependsOnTheChallenge() {
        String first = RequestBuilder.combine("1234", "4711");
        assertTrue(first, first.matches("\\d{6}"));
        assertNotEquals(first, RequestBuilder.combine("1234", "4712"));
        assertEquals("ScreenFactory.buildLookupScreen", respond("1234", "4711"));
    }

    @Test
    public void aWrongPinStopsAtTheEngineErrorText() {
        assertEquals("RequestBuilder.message", respond("9999", "4711"));
    }
}
