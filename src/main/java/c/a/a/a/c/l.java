package c.a.a.a.c;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import app.main.___11;

public class l extends DialogFragment{
	private Dialog dialog = null;
	private DialogInterface.OnCancelListener cancelListener = null;

	/**
	 * @param dialog An error dialog to show.
	 * @param onCancelListener An optional listener to call when the dialog is cancelled.
	 * @return A new instance of the DialogFragment, referencing the given Dialog and OnCancelListener.
	 */
	public static l newInstance(Dialog dialog, DialogInterface.OnCancelListener onCancelListener){

		l result = new l();

		com.google.android.gms.common.internal.p.a(dialog, ___11.___28(3405));
		Dialog checkedDialog = dialog;
		checkedDialog.setOnCancelListener(null);
		checkedDialog.setOnDismissListener(null);

		result.dialog = checkedDialog;

		if (onCancelListener != null){result.cancelListener = onCancelListener;}

		return result;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState){
		if (dialog == null){
			h(false);
		}

		return dialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface){
		if (cancelListener != null){
			cancelListener.onCancel(dialogInterface);
		}
	}

	@Override
	public void a(android.support.v4.app.k manager, String tag){
		super.a(manager, tag);
	}
}
