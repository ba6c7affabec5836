package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import app.activation.ActivationListener;
import app.model.result.ActivationResult;
import c.b.b.a.c.a.elements.TableNode;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.NameEntryStep;
import com.cyvevex.dp4mobile.common.managers.activation2.ScreenRecorder;

/**
 * A result is sent on its own thread; the server's message would be shown, but the reply parsers keep their own keys,
 * never the ones the task reads (hidden strings), so the step ends as for a reply without a message: the home menu is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDisplayTaskTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final ScreenRecorder view = new ScreenRecorder();
    private HttpServer server;

    @After
    public void stop() {
        BackgroundTask.cancelAll();
        server.stop(0);
    }

    @Test
    public void aReplyWithoutMessageEndsTheStep() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        FlowFixtures.loadScene("<scene><rootModel tableIndex='0'><" + new TableNode().getTag() + "/></rootModel>"
                + "<listModel><exportOptions><secondary url='http://127.0.0.1:" + server.getAddress().getPort()
                + "/result' method='GET'/></exportOptions></listModel></scene>");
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
        assertEquals("[/result]", requests.toString());
        assertNull(DeviceContext.getInstance().getCurrentStep());
        assertEquals(1, view.type);
    }
}
