package app.otp.api;

/**
 * Written from its callers: the original is absent. Marker type of the OTP engine's session; no member is called.
 */
public interface Authenticator {
}
