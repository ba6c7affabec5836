package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures.entry;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.activation.ActivationListener;
import app.main.StringLookup;
import app.server.message.ErrorInfo;
import app.server.message.ItemGroup;
import c.b.b.a.c.a.elements.LineNode;
import c.b.b.a.c.a.elements.TableNode;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.SyncManager;
import lib.sdk.core.common.model.credentials.CredentialStore;

/**
 * Rename and remove a token, and the time page's clock correction, started from the token menu through the controller. Storing the tokens ends at the
 * token store, whose separators are hidden strings (SecureStore): the store's error entry is shown then.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenStepsTest {
    private final ScreenRecorder view = new ScreenRecorder();
    private final ActivationListener alpha = new ActivationListener();
    private final ActivationListener beta = new ActivationListener();
    private CredentialStore store;

    @Before
    public void showTokenMenu() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String line = new LineNode().getTag();
        FlowFixtures.loadScene("<scene><rootModel tableIndex='0' lineIndex='1'><" + new TableNode().getTag() + "/><" + line
                + ">" + entry(2105, "remove " + StringLookup.lookup(2106) + "?") + entry(2108, "yes") + entry(2109, "no")
                + "</" + line + "></rootModel><listModel>" + entry(636, "taken") + entry(638, "empty")
                + entry(6070, "not stored") + "</listModel></scene>");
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
    public void reset() {
        ShadowPausedAsyncTask.reset();
    }

    private String shownError() {
        assertTrue(String.valueOf(view.shown), view.shown instanceof ErrorInfo);
        return ((ErrorInfo) view.shown).getReason();
    }

    @Test
    public void renameTakesTheTrimmedNameThenTheStoreEndsIt() {
        DeviceContext.getInstance().dispatchRequest(26);
        assertEquals(26, view.type);
        view.inputs.put(13, "  gamma ");
        DeviceContext.getInstance().dispatchRequest(1);
        assertEquals("gamma", alpha.getName());
        assertEquals("not stored", shownError());
    }

    @Test
    public void renameRejectsATakenOrEmptyName() {
        DeviceContext.getInstance().dispatchRequest(26);
        view.inputs.put(13, "beta");
        DeviceContext.getInstance().dispatchRequest(1);
        assertEquals("taken", shownError());
        view.inputs.put(13, "   ");
        DeviceContext.getInstance().dispatchRequest(1);
        assertEquals("empty", shownError());
        assertEquals("alpha", alpha.getName());
        DeviceContext.getInstance().dispatchRequest(0);
        assertNull(DeviceContext.getInstance().getCurrentStep());
    }

    @Test
    public void removeAsksThenDropsTheSelectedToken() {
        DeviceContext.getInstance().dispatchRequest(27);
        assertTrue(view.shown instanceof ItemGroup);
        assertEquals("remove alpha?", ((ItemGroup) view.shown).getSuffix());
        DeviceContext.getInstance().handleInput(0);
        assertEquals(2, store.getCredentials().size());
        DeviceContext.getInstance().dispatchRequest(27);
        DeviceContext.getInstance().handleInput(17);
        assertEquals(Collections.singletonList(beta), store.getCredentials());
        assertNull(DeviceContext.getInstance().getSelectedOperation());
        assertEquals("not stored", shownError());
    }

    @Test
    public void theTimePageStoresTheShiftTheTimeWasMovedBy() {
        view.type = 22;
        view.inputs.put(10, Long.toString(System.currentTimeMillis() + 300000L));
        DeviceContext.getInstance().dispatchRequest(1);
        assertEquals(300, store.getTimeShift(false), 1);
        assertEquals("not stored", shownError());
    }
}
