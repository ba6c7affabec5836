package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdentifierTest {

    private static final String DATA = new String(new char[64]).replace('\0', 'd');

    /** DeviceException keeps no code; what tells the failures apart is the cause. */
    private static Class<?> causeOf(IdentifierRequest request) {
        try {
            DeviceIdentifier.buildIdentifier(request);
            fail();
            return null;
        } catch (DeviceException e) {
            return e.getCause().getClass();
        }
    }

    private static IdentifierRequest request(String data, Context context, boolean androidId) {
        IdentifierRequest request = new IdentifierRequest(data, context);
        request.setUseAndroidId(androidId);
        return request;
    }

    @Test
    public void aValidRequestRunsUpToTheHiddenCharsetAndBadOnesStopBefore() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Throwable.class, causeOf(null));
        assertEquals(Throwable.class, causeOf(request("short", context, true)));
        assertEquals(Throwable.class, causeOf(request(DATA, context, false)));
        assertEquals(Throwable.class, causeOf(request(DATA, null, true)));
        // the digest input's charset name is a hidden string (see the README)
        assertEquals(UnsupportedEncodingException.class, causeOf(request(DATA, context, true)));
    }
}
