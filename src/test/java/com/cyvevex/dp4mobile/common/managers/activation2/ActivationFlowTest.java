package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.layout.Extended;
import app.main.StringLookup;
import app.server.message.ErrorInfo;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

/**
 * Activation with a one-item configuration. Its start stores the new token and ends there; an activation message typed
 * on the message screen ends at the device integrity check; a malformed one at the engine's error text; a scanned
 * record at the record parser's charset, in the flow's unreadable-record error (README "What hidden strings stop").
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationFlowTest {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void loadTheOneItemConfiguration() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FlowFixtures.loadScene("<scene><flagModel><" + new Extended().getTag() + "/></flagModel></scene>");
        DeviceContext.getInstance().setView(view);
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void theActivationFromTheMenuEndsWhereItStoresTheNewToken() {
        view.type = 2;
        assertEquals("SyncManager.throwError < SyncManager.persistState < ChallengeFlow.prepareSession", TokenFixture.end(() -> DeviceContext.getInstance().dispatchRequest(25)));
        assertTrue(DeviceContext.getInstance().getCurrentStep() instanceof ActivationFlow);
    }

    @Test
    public void aTypedActivationMessageEndsAtTheIntegrityCheckAndAMalformedOneAtTheEngineError() {
        DeviceContext.getInstance().setStep(new ActivationFlow(view));
        view.type = 34;
        view.inputs.put(12, TokenFixture.message("ABC1234567"));
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals(StringLookup.lookup(2414), ((ErrorInfo) view.shown).getReason());
        view.inputs.put(12, "zz");
        assertEquals("RequestBuilder.message < RequestBuilder.buildError < ActivationFlow.handleStatusCheck", TokenFixture.end(() -> DeviceContext.getInstance().dispatchRequest(17)));
    }

    @Test
    public void aScannedRecordEndsAtTheCharsetOfItsFields() throws Exception {
        String item = new Extended().getTag();
        FlowFixtures.loadScene("<scene><flagModel><" + item + "><behaviour>" + FlowFixtures.entry(1045, "unreadable")
                + "</behaviour></" + item + "></flagModel></scene>");
        DeviceContext.getInstance().setStep(new ActivationFlow(view));
        view.type = 33;
        // Well formed (version 01, four empty fields), but each field is read with a charset named by a hidden string.
        view.inputs.put(12, "0100000000");
        DeviceContext.getInstance().dispatchRequest(1);
        assertEquals("unreadable", ((ErrorInfo) view.shown).getReason());
        assertEquals(33, view.type);
    }
}
