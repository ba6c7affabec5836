/*
 * Payload keeping the ColorScheme that a ThemeHolder returns at construction; the holder itself is
 * not kept, and getTable returns the same scheme.
 */
package app.server.message;

import app.config2.ThemeHolder;
import app.model.style.ColorScheme;

public class SettingsHolder implements Payload {

    private final ColorScheme settings;

    public SettingsHolder(ThemeHolder holder) {
        this.settings = holder.getTheme();
    }

    public ColorScheme getSettings() {
        return settings;
    }

    public ColorScheme getTable() {
        return getSettings();
    }
}
