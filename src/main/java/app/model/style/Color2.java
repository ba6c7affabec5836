package app.model.style;

/**
 * Written from its callers: the original is absent. An RGB colour of the configuration.
 */
public class Color2 {

    private int red;
    private int green;
    private int blue;

    public Color2() {
    }

    public Color2(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }
}
