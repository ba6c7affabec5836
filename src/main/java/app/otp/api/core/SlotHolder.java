package app.otp.api.core;

/**
 * Written from its callers: the original is absent. Marker type shared by the engine classes; no member is called.
 */
public interface SlotHolder {
}
