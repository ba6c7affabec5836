/*
 * Payload joining one Descriptor with a list of SessionPair entries; the list reference is kept
 * and returned as passed, so later changes to it show through.
 */
package app.server.message;

import java.util.List;

public class Bundle2 implements Payload {

    private final Descriptor descriptor;
    private final List<SessionPair> pairs;

    public Bundle2(Descriptor descriptor, List<SessionPair> pairs) {
        this.descriptor = descriptor;
        this.pairs = pairs;
    }

    public List<SessionPair> getPairs() {
        return pairs;
    }

    public Descriptor getDescriptor() {
        return descriptor;
    }
}
