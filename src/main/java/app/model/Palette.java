/*
 * Style constants, implicitly public static final and built once: primary, secondary and accent
 * each get a separate FontStyle with Color2(0, 0, 255), and dark one with Color2(0, 0, 0).
 */
package app.model;

import app.model.style.Color2;
import app.model.style.FontStyle;

/**
 * Интерфейс с набором стилей.
 */
public interface Palette {

    /**
     * Подкласс значений стилей.
     */
    interface StyleConstants {

        FontStyle primary = new FontStyle(new Color2(0, 0, 255));

        FontStyle secondary = new FontStyle(new Color2(0, 0, 255));

        FontStyle dark = new FontStyle(new Color2(0, 0, 0));

        FontStyle accent = new FontStyle(new Color2(0, 0, 255));
    }
}
