/*
 * Mutable display settings: title starts null, level 2, locked false and enabled true. getLayout
 * and getMode return level, isFirstEnabled, isGrouped and isEnforced return enabled,
 * isSecondEnabled and isSecure return locked, and getPattern returns title, so one setter changes
 * several answers at once. scanner, sensor, granted, required, wide and secondary have getters
 * only and read false.
 */
package app.layout;

public class Display2 {
    private boolean scanner;
    private boolean sensor;
    private boolean granted;
    private boolean required;
    private boolean wide;
    private boolean secondary;

    private String title;
    private int level;
    private boolean locked;
    private boolean enabled;

    public Display2() {
        // Same starting level as Retry, which also begins at 2.
        this.level = 2;
        this.locked = false;
        this.enabled = true;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getLayout() {
        return getLevel();
    }

    public int getMode() {
        return getLevel();
    }

    public boolean isFirstEnabled() {
        return isEnabled();
    }

    public boolean isSecondEnabled() {
        return isLocked();
    }

    public boolean isSecure() {
        return isLocked();
    }

    public boolean isGrouped() {
        return isEnabled();
    }

    public String getPattern() {
        return getTitle();
    }

    public boolean isEnforced() {
        return isEnabled();
    }

    public boolean hasScanner() {
        return scanner;
    }

    public boolean hasSensor() {
        return sensor;
    }

    public boolean isGranted() {
        return granted;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isWide() {
        return wide;
    }

    public boolean hasSecondary() {
        return secondary;
    }
}
