/*
 * Payload holding two Identifier values in the order given; both fields are final and there is no
 * other state.
 */
package app.server.message;

import app.data.Identifier;

public class SessionPair implements Payload {

    private final Identifier first;
    private final Identifier second;

    public SessionPair(Identifier first, Identifier second) {
        this.first = first;
        this.second = second;
    }

    public Identifier getFirst() {
        return first;
    }

    public Identifier getSecond() {
        return second;
    }
}
