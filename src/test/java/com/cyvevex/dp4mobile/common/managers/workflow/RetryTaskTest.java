package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.activation.ActivationListener;
import app.main.StringLookup;
import com.cyvevex.dp4mobile.common.managers.LoopbackServer;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.SessionManager;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.TokenFixture;

/** A new push token is sent for each enabled token with its response; a failing server makes the sync retry, with a doubling delay, until the tasks are cancelled. */
@RunWith(RobolectricTestRunner.class)
public class RetryTaskTest {
    private LoopbackServer server;

    @After
    public void stopTasks() {
        BackgroundTask.cancelAll();
        server.stop();
        SecretStore.stopWatchdog();
        SecretStore.clearValue();
    }

    @Test
    public void aRefusingServerMakesTheSyncRetryUntilCancelled() throws Exception {
        server = new LoopbackServer();
        server.status = 503;
        server.type = null;
        server.body = null;
        FlowFixtures.loadScene("<scene><listModel><zoom zoomable='true' timeout='60'/><exportOptions><secondary url='" + server.url() + "/sync?d=" + StringLookup.lookup(4294) + "' method='GET'/></exportOptions></listModel>"
                + "<flagModel>" + FlowFixtures.entry(5900, "unreachable") + "</flagModel></scene>");
        ActivationListener token = TokenFixture.select(session -> { });
        token.setDefault(true);
        SecretStore.setValue("1234");

        SessionManager.notifyPendingSessions("push-1");
        for (int i = 0; i < 100 && server.requests.size() < 2; i++) {
            Thread.sleep(100);
        }
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(0), server.requests.get(0).matches("/sync\\?d=\\d{6,}"));
        assertEquals(server.requests.get(0), server.requests.get(1));

        BackgroundTask.cancelAll();
        // the failed task's thread (execute names it after the class) decides after its wait: a retry would be registered by its end
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(RetryTask.class.getName())) {
                thread.join(5000);
            }
        }
        assertEquals(2, server.requests.size());
        assertTrue(BackgroundTask.runningTasks.isEmpty());
        assertNull(token.getSerial());
    }
}
