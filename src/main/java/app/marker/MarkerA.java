package app.marker;

/**
 * Интерфейс маркера А.
 */
public interface MarkerA {
}
