/*
 * Payload holding two Slot references, each with its index, all fixed at construction; first and
 * second stay in the order the constructor received them.
 */
package app.server.message;

import app.data.Slot;

public class SlotPair implements Payload {

    private final Slot firstSlot;
    private final int firstIndex;
    private final Slot secondSlot;
    private final int secondIndex;

    public SlotPair(Slot firstSlot, int firstIndex, Slot secondSlot, int secondIndex) {
        this.firstSlot = firstSlot;
        this.firstIndex = firstIndex;
        this.secondSlot = secondSlot;
        this.secondIndex = secondIndex;
    }

    public Slot getFirstSlot() {
        return firstSlot;
    }

    public int getFirstIndex() {
        return firstIndex;
    }

    public Slot getSecondSlot() {
        return secondSlot;
    }

    public int getSecondIndex() {
        return secondIndex;
    }
}
