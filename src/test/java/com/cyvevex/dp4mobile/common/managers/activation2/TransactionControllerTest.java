package com.cyvevex.dp4mobile.common.managers.activation2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.activation.ActivationListener;
import app.document.Footer;
import app.model2.Glyph;
import app.render.Options;
import app.server.message.Descriptor;
import app.server.message.Payload;
import app.model2.Section;
import com.cyvevex.dp4mobile.common.managers.ContextDataManager;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;

/** The server transaction list: the row picked opens that transaction with its fields, back returns to the list. */
@RunWith(RobolectricTestRunner.class)
public class TransactionControllerTest {
    private final ScreenRecorder view = new ScreenRecorder();
    private final Section payment = new Section();
    private final Section transfer = new Section();

    @Before
    public void showTheListTheLoaderStored() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        StringBuilder footer = new StringBuilder();
        for (int id : new int[] {1765, 1766, 1769, 1770, 1771, 1772}) {
            footer.append(FlowFixtures.entry(id, "label"));
        }
        FlowFixtures.loadScene("<scene><textModel><Footer>" + footer + "</Footer></textModel></scene>");
        Glyph amount = new Glyph();
        amount.setText("100.00");
        amount.setIndex(1);
        payment.setTitle("tx-1");
        payment.setPages(Arrays.asList(amount));
        transfer.setTitle("tx-2");
        transfer.setPages(Arrays.asList(amount));
        ContextDataManager.putPersistent(Arrays.asList(payment, transfer), ContextDataManager.Type.TRANSACTION_LIST,
                ContextDataManager.Origin.SERVER);
        DeviceContext.getInstance().setView(view);
        DeviceContext.getInstance().setSelectedOperation(new ActivationListener());
        DeviceContext.getInstance().setStep(new TransactionController(
                (Footer) EncryptedConfigStore.getActiveConfig().getTextModel().getItems().get(0), view));
        view.type = 13;
    }

    @After
    public void reset() {
        ShadowPausedAsyncTask.reset();
        ContextDataManager.clearAll();
    }

    @Test
    public void theRowPickedIsOpenedAndBackShowsTheListAgain() {
        DeviceContext.getInstance().dispatchRequest(201);
        assertSame(transfer, ContextDataManager.getPersistent(ContextDataManager.Type.SELECTED_TRANSACTION));
        assertEquals(8, view.type);
        boolean amountShown = false;
        for (Payload row : ((Options) view.shown).getSegments()) {
            amountShown |= row instanceof Descriptor && "100.00".equals(((Descriptor) row).getTarget().getText());
        }
        assertTrue(amountShown);
        DeviceContext.getInstance().dispatchRequest(0);
        assertEquals(13, view.type);
    }
}
