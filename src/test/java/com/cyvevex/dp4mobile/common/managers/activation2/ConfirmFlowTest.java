package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.activation.ActivationListener;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

/** With several activated tokens on a secure device, a token step first asks which account to use. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmFlowTest {
    private final ScreenRecorder view = new ScreenRecorder();
    private ActivationListener first;
    private ActivationListener second;

    @Before
    public void openTheAccountMenu() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FlowFixtures.loadScene("<scene><itemModel enabled='true'/></scene>");
        first = FlowFixtures.activatedToken("ABC1234567", false);
        second = FlowFixtures.activatedToken("ABC7654321", false);
        SyncManager.getInstance().getState().getCredentials().clear();
        SyncManager.getInstance().getState().add(first);
        SyncManager.getInstance().getState().add(second);
        view.type = 2;
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().dispatchRequest(26);
        assertEquals(25, view.type);
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void theChosenAccountIsTheOneRenamed() {
        DeviceContext.getInstance().dispatchRequest(301);
        assertSame(second, DeviceContext.getInstance().getSelectedOperation());
        assertEquals(26, view.type);
        view.inputs.put(13, "savings");
        DeviceContext.getInstance().dispatchRequest(1);
        assertEquals("savings", second.getName());
        assertEquals("ABC1234567", first.getName());
    }

    @Test
    public void backOnTheAccountMenuEndsTheStep() {
        DeviceContext.getInstance().dispatchRequest(0);
        assertNull(DeviceContext.getInstance().getCurrentStep());
        assertEquals("ABC7654321", second.getName());
    }
}
