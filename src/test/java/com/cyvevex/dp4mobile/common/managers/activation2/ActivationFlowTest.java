package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures.entry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.activation.ActivationListener;
import app.layout.Extended;
import app.server.message.ErrorInfo;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;

/**
 * Activation by a scanned record, on the scan screen of a one-item configuration. The record parser reads each field
 * with a charset named by a hidden string, so every record ends in the flow's unreadable-record error, before the
 * re-entry of missing fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationFlowTest {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void showTheScanScreen() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String item = new Extended().getTag();
        FlowFixtures.loadScene("<scene><flagModel><" + item + "><behaviour>" + entry(1045, "unreadable") + "</behaviour></" + item
                + "></flagModel></scene>");
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().setSelectedOperation(new ActivationListener());
        DeviceContext.getInstance().setStep(new ActivationFlow(view));
        view.type = 33;
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
        ContextDataManager.clearAll();
    }

    @Test
    public void aScannedRecordEndsAtItsFieldsCharset() {
        // Well formed (version 01, four empty fields), but each field is read with a charset whose name is a hidden string.
        view.inputs.put(12, "0100000000");
        DeviceContext.getInstance().dispatchRequest(1);
        assertTrue(String.valueOf(view.shown), view.shown instanceof ErrorInfo);
        assertEquals("unreadable", ((ErrorInfo) view.shown).getReason());
        assertEquals(33, view.type);
    }
}
