package c.a.a.a.c;

/** Stand-in for the Play services feature descriptor (outside code), written from its callers. */
public final class d_2 {
    private final String name;
    private final int versionCode;
    private final long version;

    public d_2(String name, int versionCode, long version) {
        this.name = name;
        this.versionCode = versionCode;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + ":" + (version == -1 ? versionCode : version);
    }
}
