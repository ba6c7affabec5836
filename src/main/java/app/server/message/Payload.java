package app.server.message;

/**
 * Marker interface for message payloads.
 */

public interface Payload {
}
