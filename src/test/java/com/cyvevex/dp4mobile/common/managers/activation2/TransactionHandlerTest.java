package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.content.Intent;
import app.main.StringLookup;
import app.server.message.ErrorInfo;
import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

/**
 * Signing one data field on a document page: a field shorter than the token's minimum shows the page's error with that
 * minimum; a valid one is signed with the PIN and the response goes out in the page's request (the result Intent's
 * action is a hidden string, README "What hidden strings stop").
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionHandlerTest {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void openTheDocumentPage() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String key = TransactionHandler.messageTemplate;
        FlowFixtures.loadScene("<scene><textModel><Document2 readOnly='true'><inputs kind='0'/><header><builder url='app:signed?otp="
                + StringLookup.get(1104) + "'/></header><" + key + ">at least " + TransactionHandler.lengthToken
                + "</" + key + "></Document2></textModel></scene>");
        TokenFixture.select(session -> {
            session.params.slotSyncEnabled = true;
            session.getSlots()[0].entryCount = 1;
            session.getSlots()[0].initialValues = new byte[] {4};
            session.getSlots()[0].currentValues = new byte[] {8};
        });
        DeviceContext.getInstance().setView(view);
        view.type = 1;
        DeviceContext.getInstance().dispatchRequest(100);
        assertEquals(6, view.type);
        view.inputs.put(2, "1234");
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void aShortFieldIsRefusedAndAValidOneIsSignedIntoThePageRequest() {
        view.inputs.put(100, "12");
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals("at least " + TransactionHandler.separator + "4", ((ErrorInfo) view.shown).getReason());
        assertNull(shadowOf(DPMobileApplication.getCurrentActivity()).getNextStartedActivity());
        view.inputs.put(100, "4711");
        DeviceContext.getInstance().dispatchRequest(17);
        Intent result = shadowOf(DPMobileApplication.getCurrentActivity()).getNextStartedActivity();
        assertEquals(StringLookup.lookup(2410), result.getAction());
        assertTrue(result.getDataString(), result.getDataString().matches("app:signed\\?otp=\\d{6}"));
    }
}
