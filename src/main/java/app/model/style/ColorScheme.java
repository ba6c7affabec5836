package app.model.style;

/**
 * Written from its callers: the original is absent. A colour with an alpha (opaque unless set).
 */
public class ColorScheme extends Color2 {

    private int alpha = 255;

    public ColorScheme() {
    }

    public ColorScheme(int red, int green, int blue) {
        super(red, green, blue);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }
}
