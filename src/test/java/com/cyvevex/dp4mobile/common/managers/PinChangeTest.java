package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.main.StringLookup;
import app.server.message.ErrorInfo;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.ScreenRecorder;
import com.cyvevex.dp4mobile.common.managers.activation2.TokenFixture;

/**
 * PIN change on the PIN screen (old, new, confirmation) of a PIN-protected token: a constant-step PIN is refused with
 * the configured rule error; an accepted one seals the token under the new PIN, then ends where the state is stored
 * (README "What hidden strings stop").
 */
@RunWith(RobolectricTestRunner.class)
public class PinChangeTest {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void showThePinScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String key = StringLookup.decode(5529);
        FlowFixtures.loadScene("<scene><listModel><" + key + ">too simple</" + key + "><e-4023>wrong PIN</e-4023></listModel></scene>");
        DeviceContext.getInstance().setView(view);
        TokenFixture.select(session -> session.params.protectionEnabled = true);
        view.type = 3;
        view.inputs.put(0, "1234");
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    private String change(String pin) {
        view.inputs.put(1, pin);
        view.inputs.put(14, pin);
        return TokenFixture.end(() -> DeviceContext.getInstance().dispatchRequest(1));
    }

    @Test
    public void aConstantStepPinIsRefusedAndAnAcceptedOneTakesThePlaceOfTheOld() {
        assertEquals(null, change("2468"));
        assertEquals("too simple", ((ErrorInfo) view.shown).getReason());
        assertEquals(3, view.type);
        assertEquals("SyncManager.throwError < SyncManager.persistState < RequestBuilder.buildRequest", change("1470"));
        assertTrue(RequestBuilder.combine("1470", "4711").matches("\\d{6}"));
        try {
            RequestBuilder.combine("1234", "4711");
            fail();
        } catch (Exception e) {
            assertEquals("wrong PIN", e.getMessage());
        }
    }
}
