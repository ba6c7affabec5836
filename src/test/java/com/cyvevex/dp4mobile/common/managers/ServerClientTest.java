package com.cyvevex.dp4mobile.common.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.app.lib.core.doc.model.base.ActivationSession;

import app.exception.WrappedException;
import app.layout.Section;
import app.main.StringLookup;
import app.model.result.ActivationResult;
import com.cyvevex.dp4mobile.common.managers.activation2.FlowFixtures;

/**
 * A request from a configured template goes out through ServerClient.execute and the app's
 * HttpTransport to a loopback server; the reply's content type and body pick the codec.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerClientTest {
    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        String section = new Section().getTag();
        FlowFixtures.loadScene("<scene><" + section + "><Chapter><settingsGroup><network><result url='" + server.url()
                + "/r?a=1' method='GET'/></network></settingsGroup></Chapter></" + section + "></scene>");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Hashtable<String, Object> send(int status, String type, String body) throws WrappedException {
        server.status = status;
        server.type = type;
        server.body = body;
        ActivationResult request = EncryptedConfigStore.getActiveConfig().getSection().getChapters().get(0)
                .getSettingsGroup().getRequestConfig().getTemplate().create();
        return ServerClient.getInstance().execute(request, new ActivationSession());
    }

    @Test
    public void repliesAreReadByTheCodecTheirTypeAndBodyPick() throws Exception {
        Hashtable<String, Object> pairs = send(200, "text/plain", "k" + StringLookup.get(5857) + "v1 ");
        assertEquals("/r?a=1", server.requests.get(server.requests.size() - 1));
        // TextUtils2.split skips one character after a separator; the rest of the separator's token stays in front.
        assertEquals(StringLookup.get(5857).substring(1) + "v1", pairs.get(StringLookup.get(5851)));

        String json = "{\"" + StringLookup.get(6670) + "\":{\"" + StringLookup.get(6672) + "\":\"42\"}}";
        Hashtable<String, Object> values = send(200, "application/" + StringLookup.get(2461), json);
        assertEquals("42", values.get(StringLookup.get(6671)));
    }

    @Test
    public void failedExchangesGiveNoTable() throws Exception {
        // Their error texts are configuration entries under hidden keys (README: what hidden strings stop),
        // so the failure surfaces as whatever the missing entry gives; no table comes back.
        for (String[] reply : new String[][] { { "404", "" },
                { "200", "<!--" + StringLookup.get(5901) + "--><" + StringLookup.get(3892) + "/>" } }) {
            try {
                send(Integer.parseInt(reply[0]), "text/plain", reply[1]);
                fail();
            } catch (WrappedException | RuntimeException expected) {
            }
        }
    }
}
