package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.activation.ActivationListener;
import app.server.message.ErrorInfo;
import c.b.b.a.c.a.elements.TableNode;
import c.b.b.a.c.a.geometry.Matrix2x2;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.GeolocationManager;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.NameEntryStep;
import com.cyvevex.dp4mobile.common.managers.activation2.ScreenRecorder;

/** Signing waits on its own thread, behind a wait panel, until the location is known; then the step goes on. */
@RunWith(RobolectricTestRunner.class)
public class WaitForManagerTaskTest {
    /** The device's location service: still acquiring until the test says otherwise. */
    static class Acquiring extends GeolocationManager {
        volatile int status;
        public boolean isLocationSupported() { return true; }
        public boolean acquireLocation(int timeout, int accuracy, List<Matrix2x2> areas) { return true; }
        public int getStatus() { return status; }
    }

    private final Acquiring location = new Acquiring();
    private final ScreenRecorder view = new ScreenRecorder();

    @Before
    public void startTheWait() throws Exception {
        FlowFixtures.loadScene("<scene><rootModel tableIndex='0'><" + new TableNode().getTag() + "/></rootModel></scene>");
        GeolocationManager.instance = location;
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().setSelectedOperation(new ActivationListener());
        DeviceContext.getInstance().setStep(new NameEntryStep(view));
        new WaitForManagerTask(view).execute(WaitForManagerTask.class.getName(), "title", "key");
        for (int i = 0; i < 50 && !(view.shown instanceof ErrorInfo); i++) {
            Thread.sleep(100);
        }
        assertTrue(view.shown instanceof ErrorInfo);
        assertEquals(1, BackgroundTask.runningTasks.size());
    }

    @After
    public void stopTasks() {
        BackgroundTask.cancelAll();
        location.status = 2;
    }

    private void awaitNoTask() throws InterruptedException {
        for (int i = 0; i < 50 && !BackgroundTask.runningTasks.isEmpty(); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void theStepGoesOnOnceTheLocationIsKnown() throws Exception {
        location.status = 1;
        awaitNoTask();
        assertTrue(BackgroundTask.runningTasks.isEmpty());
        assertEquals(26, view.type);
    }

    @Test
    public void aCancelledWaitLeavesTheStepWhereItWas() throws Exception {
        BackgroundTask.cancelAll();
        location.status = 1;
        Thread.sleep(1200);
        assertTrue(view.shown instanceof ErrorInfo);
        assertEquals(0, view.type);
    }
}
