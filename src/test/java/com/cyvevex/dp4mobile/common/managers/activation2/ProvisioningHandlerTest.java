package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.activation.ActivationListener;
import app.render.Options;
import app.server.message.Descriptor;
import app.server.message.ErrorInfo;
import app.server.message.Payload;
import c.b.b.a.c.a.elements.ChartNode;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

/** OTP / challenge-response from the token menu: PIN and challenge in, the token's response shown. */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningHandlerTest {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void openTheResponseScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FlowFixtures.loadScene("<scene><rootModel selectedIndex='0'><" + new ChartNode().getTag() + "/></rootModel></scene>");
        ActivationListener token = FlowFixtures.activatedToken("ABC1234567", true);
        SyncManager.getInstance().getState().getCredentials().clear();
        SyncManager.getInstance().getState().add(token);
        view.type = 2;
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().setSelectedOperation(token);
        DeviceContext.getInstance().dispatchRequest(19);
        assertEquals(19, view.type);
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    private String respond(String pin, String challenge) {
        view.inputs.put(2, pin);
        view.inputs.put(11, challenge);
        DeviceContext.getInstance().dispatchRequest(1);
        if (!(view.shown instanceof Options)) {
            return null;
        }
        assertEquals(24, view.type);
        for (Payload item : ((Options) view.shown).getSegments()) {
            if (item instanceof Descriptor && ((Descriptor) item).getTarget().getText().matches("\\d{6,}")) {
                return ((Descriptor) item).getTarget().getText();
            }
        }
        return "";
    }

    @Test
    public void theResponseDependsOnTheChallenge() {
        String first = respond("1234", "4711");
        assertTrue(first, first.matches("\\d{6,}"));
        DeviceContext.getInstance().dispatchRequest(0);
        assertNull(DeviceContext.getInstance().getCurrentStep());
        DeviceContext.getInstance().dispatchRequest(19);
        assertNotEquals(first, respond("1234", "4712"));
    }

    @Test
    public void aWrongPinShowsTheEngineErrorAndStays() {
        assertNull(respond("9999", "4711"));
        assertTrue(view.shown instanceof ErrorInfo);
        assertEquals(19, view.type);
    }
}
