package app.marker;

/**
 * Интерфейс - маркер C.
 */
public interface MarkerC {
}
