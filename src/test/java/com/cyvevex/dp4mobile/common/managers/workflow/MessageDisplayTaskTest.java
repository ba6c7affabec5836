package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.activation.ActivationListener;
import app.model.result.ActivationResult;
import c.b.b.a.c.a.elements.TableNode;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.LoopbackServer;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.NameEntryStep;
import com.cyvevex.dp4mobile.common.managers.activation2.ScreenRecorder;

/**
 * A result is sent on its own thread; the server's message would be shown, but the reply parsers keep their own keys,
 * never the ones the task reads (hidden strings), so the step ends as for a reply without a message: the home menu is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDisplayTaskTest {
    private final ScreenRecorder view = new ScreenRecorder();
    private LoopbackServer server;

    @After
    public void stop() {
        BackgroundTask.cancelAll();
        server.stop();
    }

    @Test
    public void aReplyWithoutMessageEndsTheStep() throws Exception {
        server = new LoopbackServer();
        FlowFixtures.loadScene("<scene><rootModel tableIndex='0'><" + new TableNode().getTag() + "/></rootModel>"
                + "<listModel><exportOptions><secondary url='" + server.url() + "/result' method='GET'/></exportOptions></listModel></scene>");
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().setSelectedOperation(new ActivationListener());
        DeviceContext.getInstance().setStep(new NameEntryStep(view));
        ActivationResult request = EncryptedConfigStore.getActiveConfig().getListModel().getRequestTemplate().create();

        new MessageDisplayTask(view, EncryptedConfigStore.getActiveConfig().getLabels(), request)
                .execute(MessageDisplayTask.class.getName(), null, null);
        for (int i = 0; i < 50 && !BackgroundTask.runningTasks.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(BackgroundTask.runningTasks.isEmpty());
        assertEquals("[/result]", server.requests.toString());
        assertNull(DeviceContext.getInstance().getCurrentStep());
        assertEquals(1, view.type);
    }
}
