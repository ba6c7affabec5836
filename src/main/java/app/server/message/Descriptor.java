/*
 * Payload naming a target Identifier, with an optional suffix whose presence is fixed at
 * construction.
 */
package app.server.message;

import app.data.Identifier;

public class Descriptor implements Payload {

    private final String name;
    private final Identifier target;
    private final boolean suffixPresent;
    private final String suffix;

    public Descriptor(String name, Identifier target, String suffix) {
        this.name = name;
        this.target = target;
        // Only null counts as absent, so an empty suffix still makes hasSuffix true; the
        // two-argument constructor always leaves the suffix absent.
        this.suffixPresent = suffix != null;
        this.suffix = suffix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getName() {
        return name;
    }

    public Identifier getTarget() {
        return target;
    }

    public boolean hasSuffix() {
        return suffixPresent;
    }

    public Descriptor(String name, Identifier target) {
        this(name, target, null);
    }
}
