package app.server.message;

import app.data.Color2;
import app.data.ColorScheme;
import com.cyvevex.dp4mobile.common.managers.b_2;

public abstract class BaseRecord implements Payload {

    private final int version;
    private final ColorScheme settings;
    private final Color2 provider;

    /**
     * Settings and provider are fetched once, through b_2, at construction. Each record keeps the
     * references current at that moment.
     */
    public BaseRecord(int version) {
        this.version = version;
        this.settings = b_2.j().e().m().i();
        this.provider = b_2.j().e().m().f();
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
