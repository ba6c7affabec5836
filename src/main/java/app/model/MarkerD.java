package app.model;

/**
 * Маркерный интерфейс D.
 */
public interface MarkerD {
}
