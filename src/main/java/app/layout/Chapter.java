package app.layout;

/**
 * Written from its callers: the original is absent. An activation item with its own settings group (multi-item sections).
 */
public class Chapter extends Item {

    private SettingsGroup settingsGroup = new SettingsGroup();

    public Chapter() {
        super(null);
    }

    public SettingsGroup getSettingsGroup() {
        return settingsGroup;
    }

    public SettingsGroup getOutline() {
        return settingsGroup;
    }

    public SettingsGroup getSettings() {
        return settingsGroup;
    }

    public boolean isLandscape() {
        return getState().isLandscape();
    }

}
