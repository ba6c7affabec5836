package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.document.Footer;
import app.main.StringLookup;
import app.server.message.ErrorInfo;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.LoopbackServer;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.ScreenRecorder;
import com.cyvevex.dp4mobile.common.managers.activation2.TokenFixture;

/**
 * The server transaction list is fetched for the token's response on its own thread; the reply parsers keep their own
 * keys, never the one the loader reads the list under (a hidden string), so the loader reports an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionListLoaderTest {
    private final ScreenRecorder view = new ScreenRecorder();
    private LoopbackServer server;

    @After
    public void stop() {
        BackgroundTask.cancelAll();
        server.stop();
    }

    @Test
    public void aReplyWithoutTheListIsShownAsNoTransactions() throws Exception {
        server = new LoopbackServer();
        String noList = StringLookup.lookup(6547);
        FlowFixtures.loadScene("<scene><textModel><Footer><header><margin url='/m'/></header><bounds url='" + server.url()
                + "/list?s=" + StringLookup.lookup(6556) + "' method='GET'/><" + noList
                + ">no transactions</" + noList + "></Footer></textModel></scene>");
        TokenFixture.select(session -> { });
        DeviceContext.getInstance().setView(view);
        Footer page = (Footer) EncryptedConfigStore.getActiveConfig().getTextModel().getItems().get(0);

        new TransactionListLoader(page, view, "123456").execute(TransactionListLoader.class.getName(), null, null);
        for (int i = 0; i < 50 && !BackgroundTask.runningTasks.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("[/list?s=123456]", server.requests.toString());
        assertTrue(String.valueOf(view.shown), view.shown instanceof ErrorInfo);
        assertEquals("no transactions", ((ErrorInfo) view.shown).getReason());
    }
}
