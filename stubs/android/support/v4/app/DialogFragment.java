// Stand-in for the support library's DialogFragment (outside code, served only as an AAR): the platform's
// DialogFragment under the obfuscated member names its subclass calls.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

    public void h(boolean showsDialog) {
        setShowsDialog(showsDialog);
    }

    public void a(k manager, String tag) {
        show(manager.manager, tag);
    }
}
