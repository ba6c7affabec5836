package app.marker;

/**
 * Интерфейс - маркер B.
 */
public interface MarkerB {
}
