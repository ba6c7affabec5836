package support.common.base.shared.util.check;

import android.content.Context;

/** Stand-in for the Play services instant-app check (outside code), written from its caller. */
public final class ContextCheck {
    private ContextCheck() {
    }

    /** Whether the app runs as an instant app. */
    public static boolean test(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
