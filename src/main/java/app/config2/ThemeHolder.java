/*
 * Wraps one ColorScheme created at construction; the getter returns that same instance on every
 * call.
 */
package app.config2;

import app.model.style.ColorScheme;

public class ThemeHolder {

    private ColorScheme theme;

    public ThemeHolder() {
        this.theme = new ColorScheme();
    }

    public ColorScheme getTheme() { return this.theme; }

}
