package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.activation.ActivationListener;
import c.b.b.a.c.a.elements.TableNode;
import app.server.message.ErrorInfo;
import app.server.message.ItemGroup;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import com.cyvevex.dp4mobile.common.managers.workflow.BackgroundTask;
import lib.sdk.core.common.model.credentials.CredentialStore;

/** Rename and remove a token, started from the token menu through the controller the application installs. */
@RunWith(RobolectricTestRunner.class)
public class TokenStepsTest {
    private final ScreenRecorder view = new ScreenRecorder();
    private final ActivationListener alpha = new ActivationListener();
    private final ActivationListener beta = new ActivationListener();
    private CredentialStore store;

    @Before
    public void showTokenMenu() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        FlowFixtures.loadScene("<scene><rootModel tableIndex='0'><" + new TableNode().getTag() + "/></rootModel></scene>");
        alpha.setName("alpha");
        beta.setName("beta");
        store = SyncManager.getInstance().getState();
        store.getCredentials().clear();
        store.add(alpha);
        store.add(beta);
        view.type = 2;
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().setSelectedOperation(alpha);
    }

    @After
    public void stopTasks() {
        BackgroundTask.cancelAll();
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void renameStoresTheTrimmedName() {
        DeviceContext.getInstance().dispatchRequest(26);
        assertEquals(26, view.type);
        view.inputs.put(13, "  gamma ");
        DeviceContext.getInstance().dispatchRequest(1);
        assertEquals("gamma", alpha.getName());
        assertNull(DeviceContext.getInstance().getCurrentStep());
    }

    @Test
    public void renameRejectsAnEmptyOrTakenName() {
        DeviceContext.getInstance().dispatchRequest(26);
        view.inputs.put(13, "beta");
        DeviceContext.getInstance().dispatchRequest(1);
        assertTrue(view.shown instanceof ErrorInfo);
        view.inputs.put(13, "   ");
        DeviceContext.getInstance().dispatchRequest(1);
        assertTrue(view.shown instanceof ErrorInfo);
        assertEquals("alpha", alpha.getName());
        view.inputs.put(13, "alpha");
        DeviceContext.getInstance().dispatchRequest(1);
        assertNull(DeviceContext.getInstance().getCurrentStep());
    }

    @Test
    public void removeDropsTheSelectedTokenAfterTheChoice() {
        DeviceContext.getInstance().dispatchRequest(27);
        assertTrue(view.shown instanceof ItemGroup);
        DeviceContext.getInstance().handleInput(0);
        assertEquals(2, store.getCredentials().size());
        DeviceContext.getInstance().dispatchRequest(27);
        DeviceContext.getInstance().handleInput(17);
        assertEquals(Collections.singletonList(beta), store.getCredentials());
        assertNull(DeviceContext.getInstance().getCurrentStep());
    }
}
