// Stand-in for the support library's FragmentManager under its obfuscated name (outside code): wraps the platform's.
package android.support.v4.app;

import android.app.FragmentManager;

public class k {

    final FragmentManager manager;

    public k(FragmentManager manager) {
        this.manager = manager;
    }
}
