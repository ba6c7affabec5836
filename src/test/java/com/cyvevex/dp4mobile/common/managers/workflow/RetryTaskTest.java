package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.activation.ActivationListener;
import com.cyvevex.dp4mobile.common.managers.SecretStore;
import com.cyvevex.dp4mobile.common.managers.SessionManager;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;

/** A new push token is sent for each enabled token; without a server the sync retries until the tasks are cancelled. */
@RunWith(RobolectricTestRunner.class)
public class RetryTaskTest {
    @After
    public void stopTasks() {
        BackgroundTask.cancelAll();
        SecretStore.clearValue();
    }

    @Test
    public void anUnreachableServerMakesTheSyncRetryUntilCancelled() throws Exception {
        ActivationListener token = FlowFixtures.activatedToken("ABC1234567", false);
        token.setDefault(true);
        SyncManager.getInstance().getState().getCredentials().clear();
        SyncManager.getInstance().getState().add(token);
        SecretStore.setValue("1234");

        SessionManager.notifyPendingSessions("push-1");
        assertEquals(1, BackgroundTask.runningTasks.size());
        BackgroundTask first = BackgroundTask.runningTasks.get(0);
        for (int i = 0; i < 40 && BackgroundTask.runningTasks.contains(first); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, BackgroundTask.runningTasks.size());
        assertNotSame(first, BackgroundTask.runningTasks.get(0));

        BackgroundTask.cancelAll();
        Thread.sleep(1500);
        assertTrue(BackgroundTask.runningTasks.isEmpty());
        assertNull(token.getSerial());
    }
}
