package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.main.___11;
import app.server.message.ErrorInfo;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

/**
 * A secure-channel message scanned on a report page: an activation message that names no activation item of the
 * configuration is refused with the report's error; a scan without data ends at the engine's error text (README "What
 * hidden strings stop").
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelActionHandlerTest {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void openTheReportScanScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String key = ___11.___28(1515);
        FlowFixtures.loadScene("<scene><textModel><Report><" + key + ">no activation item</" + key + "></Report></textModel></scene>");
        DeviceContext.getInstance().setView(view);
        view.type = 1;
        DeviceContext.getInstance().dispatchRequest(500);
        assertEquals(38, view.type);
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void anUnnamedActivationIsRefusedAndAScanWithoutDataEndsAtTheEngineError() {
        view.inputs.put(12, TokenFixture.message("ABC1234567"));
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals("no activation item", ((ErrorInfo) view.shown).getReason());
        assertEquals(38, view.type);
        view.inputs.remove(12);
        assertEquals("RequestBuilder.message < RequestBuilder.toError < ChannelActionHandler.processReply", TokenFixture.end(() -> DeviceContext.getInstance().dispatchRequest(17)));
    }
}
