package app.server.message;

import app.model.style.Color2;
import app.model.style.ColorScheme;
import com.cyvevex.dp4mobile.common.managers.EncryptedConfigStore;

public abstract class BaseRecord implements Payload {

    private final int version;
    private final ColorScheme settings;
    private final Color2 provider;

    /**
     * Settings and provider are fetched once, from the active configuration, at construction. Each record keeps the
     * references current at that moment.
     */
    public BaseRecord(int version) {
        this.version = version;
        this.settings = EncryptedConfigStore.getActiveConfig().getListModel().getScheme().getShadow();
        this.provider = EncryptedConfigStore.getActiveConfig().getListModel().getScheme().getPrimaryColor();
    }

    public Color2 getProvider() {
        return provider;
    }

    public int getVersion() {
        return version;
    }

    public ColorScheme getSettings() {
        return settings;
    }
}
