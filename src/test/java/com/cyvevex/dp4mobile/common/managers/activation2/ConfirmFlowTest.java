package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.activation.ActivationListener;
import c.b.b.a.c.a.elements.TableNode;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;

/** A token step on the account menu: the row picked selects the account the step then works on. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmFlowTest {
    private final ScreenRecorder view = new ScreenRecorder();
    private final ActivationListener first = new ActivationListener();
    private final ActivationListener second = new ActivationListener();

    @Before
    public void showTheAccountMenuOfARename() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FlowFixtures.loadScene("<scene><rootModel tableIndex='0'><" + new TableNode().getTag() + "/></rootModel></scene>");
        first.setName("current");
        second.setName("savings");
        SyncManager.getInstance().getState().add(first);
        SyncManager.getInstance().getState().add(second);
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().setSelectedOperation(first);
        DeviceContext.getInstance().setStep(new NameEntryStep(view));
        view.type = 25;
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void theRowPickedSelectsItsAccountForTheStep() {
        DeviceContext.getInstance().dispatchRequest(301);
        assertSame(second, DeviceContext.getInstance().getSelectedOperation());
        assertEquals(26, view.type);
    }
}
