/*
 * Pairs a raw Vector of items with the float threshold that the sum of their selected weights must
 * strictly exceed.
 */
package app.scoring;

import java.util.Vector;

public class ItemSet {

    private Vector items;
    private float threshold;

    public ItemSet(Vector items, float threshold) {
        this.items = items;
        this.threshold = threshold;
    }

    public Vector getItems() {
        return items;
    }

    public float getThreshold() {
        return threshold;
    }
}
