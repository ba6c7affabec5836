package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.server.message.ErrorInfo;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.ResponseParser2;

/**
 * Activation with several items, by a scanned activation record on the scan screen: a flat record is refused with the
 * item's configured error; an enveloped one ends at the parser's hidden charset (README "What hidden strings stop").
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationFlow2Test {
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void showTheScanScreenOfAChapter() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String key = ResponseParser2.errorKey;
        FlowFixtures.loadScene("<scene><flagModel><Chapter><settingsGroup><" + key + ">not an activation record</" + key
                + "></settingsGroup></Chapter></flagModel></scene>");
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().setStep(new ActivationFlow2(view));
        view.type = 16;
        view.inputs.put(15, "0");
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    private ErrorInfo scan(String record) {
        view.inputs.put(12, record);
        DeviceContext.getInstance().dispatchRequest(17);
        assertEquals(16, view.type);
        return (ErrorInfo) view.shown;
    }

    @Test
    public void aFlatRecordIsRefusedAndAnEnvelopeEndsAtTheParserCharset() {
        ErrorInfo refused = scan("ABC1234567;123456");
        assertEquals("not an activation record", refused.getReason());
        assertEquals(ResponseParser2.errorKey, refused.getDetail());
        ErrorInfo envelope = scan(ResponseParser2.envelopePrefix + "<" + ResponseParser2.endTag + "/>");
        assertEquals(ResponseParser2.errorKey, envelope.getDetail());
        assertEquals("XmlPullParserException", envelope.getCause().getClass().getSimpleName());
    }
}
