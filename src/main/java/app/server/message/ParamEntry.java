/*
 * BaseRecord carrying a NamedRef from app.model.style and a flagged bit. Version, settings and
 * provider come from BaseRecord, which captures the last two from the active configuration at
 * construction.
 */
package app.server.message;

import app.model.style.NamedRef;
import app.model.style.Color2;
import app.model.style.ColorScheme;

public class ParamEntry extends BaseRecord {

    private final NamedRef spec;
    private final boolean flagged;

    public ParamEntry(NamedRef spec, int version, boolean flagged, boolean extra) {
        super(version);
        this.spec = spec;
        this.flagged = flagged;
    }

    public NamedRef getSpec() {
        return spec;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * The shorter constructors default flagged to false.
     */
    public ParamEntry(NamedRef spec, int version, boolean flagged) {
        this(spec, version, flagged, false);
    }

    public ParamEntry(NamedRef spec, int version) {
        this(spec, version, false);
    }

    public NamedRef getDisplay() {
        return getSpec();
    }

    /**
     * getId and getCommandId both return the version, while getColumnWidths and getLabels return
     * settings and provider.
     */
    public int getId() {
        return getVersion();
    }

    public int getCommandId() {
        return getVersion();
    }

    public ColorScheme getColumnWidths() {
        return getSettings();
    }

    public Color2 getLabels() {
        return getProvider();
    }
}
