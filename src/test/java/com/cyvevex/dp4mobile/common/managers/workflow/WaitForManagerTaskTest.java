package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.server.message.ErrorInfo;
import c.b.b.a.c.a.geometry.Matrix2x2;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.GeolocationManager;
import com.cyvevex.dp4mobile.common.managers.activation2.NameEntryStep;
import com.cyvevex.dp4mobile.common.managers.activation2.ScreenRecorder;

/** Signing waits on its own thread until the location is known, then the step goes on. */
@RunWith(RobolectricTestRunner.class)
public class WaitForManagerTaskTest {
    /** The device's location service: still acquiring until the test says otherwise. */
    static class Acquiring extends GeolocationManager {
        volatile int status;
        public boolean isLocationSupported() { return true; }
        public boolean acquireLocation(int timeout, int accuracy, List<Matrix2x2> areas) { return true; }
        public int getStatus() { return status; }
    }

    @After
    public void stopTasks() {
        BackgroundTask.cancelAll();
    }

    @Test
    public void signingWaitsForTheLocationThenContinuesTheStep() throws Exception {
        Acquiring location = new Acquiring();
        GeolocationManager.instance = location;
        ScreenRecorder view = new ScreenRecorder();
        DeviceContext.getInstance().setView(view);
        NameEntryStep step = new NameEntryStep(view);
        DeviceContext.getInstance().setStep(step);

        step.startSigning();
        Thread.sleep(700);
        assertTrue(view.shown instanceof ErrorInfo);
        assertEquals(1, BackgroundTask.runningTasks.size());

        location.status = 1;
        for (int i = 0; i < 50 && !BackgroundTask.runningTasks.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(BackgroundTask.runningTasks.isEmpty());
        assertEquals(26, view.type);
    }
}
