package app.server.message;

import app.data.Identifier;

/**
 * Tagged Descriptor with no name and no suffix that adds a timestamp; getMaxAttempts and getId
 * always return 10, and getLabel returns the target.
 */
public class TimedEntry extends Descriptor implements Tagged {

    private final long timestamp;

    public TimedEntry(Identifier identifier, long timestamp) {
        super(null, identifier);
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getMaxAttempts() {
        return 10;
    }

    public int getId() {
        return getMaxAttempts();
    }

    public Identifier getLabel() {
        return getTarget();
    }
}
