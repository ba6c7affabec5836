package app.layout;
import com.app.lib.core.doc.model.base.ActivationSession;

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

    public ActivationSession getSession() {
        return getSettingsGroup();
    }

    public ActivationSession getPinSession() {
        return getSettingsGroup();
    }

    public PageSetup getExtended() {
        return getState();
    }
}
