package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import app.activation.ActivationListener;
import app.main.StringLookup;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.SessionManager;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.TokenFixture;

/** A new push token is sent for each enabled token with its response; a failing server makes the sync retry, with a doubling delay, until the tasks are cancelled. */
@RunWith(RobolectricTestRunner.class)
public class RetryTaskTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stopTasks() {
        BackgroundTask.cancelAll();
        server.stop(0);
        SecretStore.stopWatchdog();
        SecretStore.clearValue();
    }

    @Test
    public void aRefusingServerMakesTheSyncRetryUntilCancelled() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        server.start();
        FlowFixtures.loadScene("<scene><listModel><zoom zoomable='true' timeout='60'/><exportOptions><secondary url='http://127.0.0.1:"
                + server.getAddress().getPort() + "/sync?d=" + StringLookup.lookup(4294) + "' method='GET'/></exportOptions></listModel>"
                + "<flagModel>" + FlowFixtures.entry(5900, "unreachable") + "</flagModel></scene>");
        ActivationListener token = TokenFixture.select(session -> { });
        token.setDefault(true);
        SecretStore.setValue("1234");

        SessionManager.notifyPendingSessions("push-1");
        for (int i = 0; i < 40 && requests.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, requests.size());
        assertTrue(requests.get(0), requests.get(0).matches("/sync\\?d=\\d{6,}"));
        assertEquals(requests.get(0), requests.get(1));

        BackgroundTask.cancelAll();
        // the failed task's thread (execute names it after the class) decides after its wait: a retry would be registered by its end
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(RetryTask.class.getName())) {
                thread.join(5000);
            }
        }
        assertEquals(2, requests.size());
        assertTrue(BackgroundTask.runningTasks.isEmpty());
        assertNull(token.getSerial());
    }
}
