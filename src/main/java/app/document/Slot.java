package app.document;

/**
 * Written from its callers: the original is absent. One input slot of a document page: width and position, and the minimum (top) and maximum (height) length, -1 when unset.
 */
public class Slot {

    private int width;
    private int left;
    private int top = -1;
    private int height = -1;
    private boolean visible;

    public int getWidth() {
        return width;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }
}
