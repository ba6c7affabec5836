/*
 * A Button that carries an int command id, fixed at construction and read back through
 * CommandItem.
 */
package app.ui.builder;

import android.content.Context;
import android.widget.Button;

public class CommandButton extends Button implements CommandItem {
	private int commandId;

	public CommandButton(Context context, int iconDrawableResourceId) {
		super(context);
		commandId = iconDrawableResourceId;
	}

	public int getCommandId() {
		return commandId;
	}
}
