package com.cyvevex.dp4mobile.common.managers.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import app.document.Footer;
import app.main.StringLookup;
import app.server.message.ErrorInfo;
import com.cyvevex.dp4mobile.common.managers.DeviceContext;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;
import com.cyvevex.dp4mobile.common.managers.activation2.ScreenRecorder;
import com.cyvevex.dp4mobile.common.managers.activation2.TokenFixture;

/**
 * The server transaction list is fetched for the token's response on its own thread; the reply parsers keep their own
 * keys, never the one the loader reads the list under (a hidden string), so the loader reports an empty list.
 */
@RunWith(RobolectricTestRunner.class)
public class TransactionListLoaderTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final ScreenRecorder view = new ScreenRecorder();
    private HttpServer server;

    @After
    public void stop() {
        BackgroundTask.cancelAll();
        server.stop(0);
    }

    @Test
    public void aReplyWithoutTheListIsShownAsNoTransactions() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, 2);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write("ok".getBytes());
            }
        });
        server.start();
        String noList = StringLookup.lookup(6547);
        FlowFixtures.loadScene("<scene><textModel><Footer><header><margin url='/m'/></header><bounds url='http://127.0.0.1:"
                + server.getAddress().getPort() + "/list?s=" + StringLookup.lookup(6556) + "' method='GET'/><" + noList
                + ">no transactions</" + noList + "></Footer></textModel></scene>");
        TokenFixture.select(session -> { });
        DeviceContext.getInstance().setView(view);
        Footer page = (Footer) EncryptedConfigStore.getActiveConfig().getTextModel().getItems().get(0);

        new TransactionListLoader(page, view, "123456").execute(TransactionListLoader.class.getName(), null, null);
        for (int i = 0; i < 50 && !BackgroundTask.runningTasks.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("[/list?s=123456]", requests.toString());
        assertTrue(String.valueOf(view.shown), view.shown instanceof ErrorInfo);
        assertEquals("no transactions", ((ErrorInfo) view.shown).getReason());
    }
}
