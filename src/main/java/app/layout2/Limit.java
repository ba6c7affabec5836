package app.layout2;

/**
 * Written from its callers: the original is absent. A minimum and maximum length.
 */
public class Limit {

    private int min;
    private int max;

    public Limit() {
    }

    public Limit(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
