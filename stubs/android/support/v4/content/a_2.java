// Stand-in for the support library's ContextCompat under its obfuscated name (outside code): forwards to ContextCompat.
package android.support.v4.content;

import android.content.Context;

public class a_2 {

    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
