package app.layout;

/**
 * level starts at 2 and enabled at true. title stays null until setTitle, and setLevel accepts any
 * int.
 */
public class Display2 {

    private String title;
    private int level;
    private boolean locked;
    private boolean enabled;

    public Display2() {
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
}
