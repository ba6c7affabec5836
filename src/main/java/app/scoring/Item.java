/*
 * Immutable pair of a selected flag and a float weight; WeightedScorer adds the weight to its sum
 * only when the item is selected.
 */
package app.scoring;

public class Item {

    private boolean selected;
    private float weight;

    public Item(boolean selected, float weight) {
        this.selected = selected;
        this.weight = weight;
    }

    public float getWeight() {
        return weight;
    }

    public boolean isSelected() {
        return selected;
    }
}
