/*
 * Mutable holder of two strings and four flags: enabled starts true, the other flags false, and
 * primary and secondary null. isIdRequired, isPassphraseRequired and isPassphraseChecked hold no
 * state of their own; they return selected, hovered and pressed.
 */
package app.layout;

public class Colors {

    private String primary;
    private String secondary;
    private boolean selected;
    private boolean hovered;
    private boolean pressed;
    private boolean enabled;

    public Colors() {
        this.selected = false;
        this.hovered = false;
        this.pressed = false;
        this.enabled = true;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getPrimary() {
        return primary;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isHovered() {
        return hovered;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    /**
     * Reads selected, so setSelected is what changes it.
     */
    public boolean isIdRequired() {
        return isSelected();
    }

    /**
     * Reads hovered, changed through setHovered.
     */
    public boolean isPassphraseRequired() {
        return isHovered();
    }

    /**
     * Reads pressed, changed through setPressed.
     */
    public boolean isPassphraseChecked() {
        return isPressed();
    }
}
