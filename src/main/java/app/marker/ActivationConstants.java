package app.marker;

/**
 * Written from its callers: the original is absent. A marker interface (ViewIdResolver implements it; no member
 * is read through it).
 */
public interface ActivationConstants {
}
