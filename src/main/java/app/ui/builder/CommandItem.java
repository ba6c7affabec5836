/*
 * Contract for views that report an int command id to callers.
 */
package app.ui.builder;

public interface CommandItem {
	int getCommandId();
}
