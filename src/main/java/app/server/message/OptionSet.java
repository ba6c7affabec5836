/*
 * Payload describing an option group by code, Kind, count, three fixed flags and a name, and it is
 * also Tagged. Only ready is not final, but no method shown changes it after construction.
 */
package app.server.message;

import app.data.Kind;

public class OptionSet implements Payload, Tagged {

    private final int code;
    private final Kind kind;
    private final String name;
    private final int count;
    private final boolean verified;
    private final boolean strict;
    private final boolean encrypted;
    private boolean ready;

    public OptionSet(int code, Kind kind, int count, boolean verified, boolean strict, boolean encrypted, String name) {
        this.code = code;
        this.kind = kind;
        this.name = name;
        this.count = count;
        this.verified = verified;
        this.strict = strict;
        this.encrypted = encrypted;
        this.ready = false;
    }

    public Kind getKind() {
        return kind;
    }

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isVerified() {
        return verified;
    }

    public boolean isStrict() {
        return strict;
    }

    public boolean isReady() {
        return ready;
    }

    public OptionSet(int code, Kind kind, int count, boolean verified, boolean strict) {
        // This shorter form sets encrypted to false, name to null and ready to false.
        this(code, kind, count, verified, strict, false, null);
    }

    public OptionSet(int code, Kind kind, int count, boolean verified, boolean strict, boolean ready) {
        this(code, kind, count, verified, strict, false, null);
        // ready is assigned after delegation because the full constructor always starts it as
        // false; encrypted and name still default to false and null.
        this.ready = ready;
    }

    /**
     * getId returns the code.
     */
    public int getId() {
        return getCode();
    }
}
