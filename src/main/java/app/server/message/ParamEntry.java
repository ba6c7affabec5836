package app.server.message;

import app.data.EntrySpec;

public class ParamEntry extends BaseRecord {

    private final EntrySpec spec;
    private final boolean flagged;

    public ParamEntry(EntrySpec spec, int version, boolean flagged, boolean extra) {
        // BaseRecord fetches its settings and provider during this call.
        super(version);
        this.spec = spec;
        this.flagged = flagged;
    }

    public EntrySpec getSpec() {
        return spec;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * The shorter constructors default flagged to false.
     */
    public ParamEntry(EntrySpec spec, int version, boolean flagged) {
        this(spec, version, flagged, false);
    }

    public ParamEntry(EntrySpec spec, int version) {
        this(spec, version, false);
    }
}
