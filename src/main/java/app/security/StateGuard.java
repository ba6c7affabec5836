// Written from its only caller (DigipassActivity.onSaveInstanceState): the original is absent.
package app.security;

/**
 * Called before the main activity's state is saved. The activity keeps every value it needs in
 * its own fields and saves nothing of its own in the bundle, so there is nothing to check here;
 * nothing in the tree tells of more.
 */
public final class StateGuard {

    private StateGuard() {
    }

    public static void check() {
    }
}
