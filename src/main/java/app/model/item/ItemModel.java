package app.model.item;

/**
 * Written from its callers: the original is absent. The general flags of the configuration.
 */
public class ItemModel {

    private boolean enabled;
    private boolean flagged;
    private boolean userIdRequired;
    private boolean threeMode;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isUserIdRequired() {
        return userIdRequired;
    }

    public boolean isThreeMode() {
        return threeMode;
    }
}
