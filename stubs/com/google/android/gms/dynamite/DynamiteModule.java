package com.google.android.gms.dynamite;

import android.content.Context;
import android.os.IBinder;

/**
 * Stand-in for the Play services dynamic module loader (outside code), written from its callers. Modules come
 * from the Play services app; this stand-in is a device without it, so loading always fails.
 */
public final class DynamiteModule {
    /** A version policy (prefer the remote module). */
    public interface b_2 {
    }

    public static final b_2 i = new b_2() {
    };

    /** Thrown when a module cannot be loaded. */
    public static class a_2 extends Exception {
        public a_2(String message) {
            super(message);
        }
    }

    private DynamiteModule() {
    }

    public static DynamiteModule a(Context context, b_2 policy, String moduleId) throws a_2 {
        throw new a_2("No module " + moduleId + ": Play services is not available");
    }

    /** The binder of the named class of the module. */
    public IBinder a(String className) throws a_2 {
        throw new a_2("Module not loaded");
    }
}
