package c.a.a.a.a.a;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for the Play services advertising-id client (outside code), written from its callers. The id comes
 * from the Play services app; this stand-in is a device without it, so a(Context) always fails.
 */
public final class a_2 {
    private static volatile boolean skipVersionCheck;

    private a_2() {
    }

    /** The advertising id and the limit-ad-tracking choice. */
    public interface a_3 {
        String a();

        boolean b();
    }

    /** Whether to skip the Play services version check. */
    public static void a(boolean skip) {
        skipVersionCheck = skip;
    }

    public static a_3 a(Context context) throws IOException {
        throw new IOException("Play services is not available");
    }
}
