/*
 * Holds a Slot with its index and an enabled flag that defaults to false; getTitle and getCommand
 * are other names for slot and index.
 */
package app.server.message;

import app.data.Slot;

public class FlaggedSlot {

    private final Slot slot;
    private final int index;
    private boolean enabled;

    public FlaggedSlot(Slot slot, int index, boolean enabled) {
        this.slot = slot;
        this.index = index;
        this.enabled = enabled;
    }

    public Slot getSlot() {
        return slot;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FlaggedSlot(Slot slot, int index) {
        this(slot, index, false);
    }

    public Slot getTitle() {
        return getSlot();
    }

    public int getCommand() {
        return getIndex();
    }

    public boolean isHidden() {
        // A missing slot counts as hidden; otherwise the slot's own flag decides.
        return slot == null || slot.isHidden();
    }
}
