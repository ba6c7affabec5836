package app.scoring;

import java.util.Vector;

/**
 * Scores three item sets and packs each pass or fail into one bit of the result, so the result is
 * always in 0..7.
 */
public class WeightedScorer {

    /**
     * Combines 3 ItemSets into 1 binary answer
     *
     * @param itemSet1 first ItemSet
     * @param itemSet2 second ItemSet
     * @param itemSet3 third ItemSet
     * @return byte containing 3 bits
     * @throws ScoreException
     */
    public static byte combine(ItemSet itemSet1, ItemSet itemSet2, ItemSet itemSet3) throws ScoreException {
        byte pass1;
        byte pass2;
        byte pass3;

        // All three sets are checked before any is evaluated, so malformed input fails with its
        // own code before any scoring happens.
        try {
            checkFirst(itemSet1);
            checkSecond(itemSet2);
            checkThird(itemSet3);

            pass1 = evaluate(itemSet1);
            pass2 = evaluate(itemSet2);
            pass3 = evaluate(itemSet3);
        } catch (ScoreException e) {
            // Rethrown unchanged so the specific validation code survives instead of being wrapped
            // as -5050.
            throw e;
        } catch (Exception e) {
            // Any other failure, such as a Vector element that is not an Item, is reported as
            // -5050 with the cause attached.
            throw new ScoreException(-5050, e);
        }

        // The first set is the high bit: passes 1, 0, 1 give 4 + 0 + 1 = 5.
        byte score = (byte) ((pass1 << 2) + (pass2 << 1) + pass3);
        return score;
    }

    /**
     * Calculates weighted sum of all selected items of an ItemSet
     *
     * @param itemSet ItemSet to be scored
     * @return byte 1 if passed, else 0
     */
    private static byte evaluate(ItemSet itemSet) {
        Vector items = itemSet.getItems();
        float sum = 0;

        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);
            if (item.isSelected())
                sum += item.getWeight();
        }

        // The comparison is strict: selected weights 0.5 and 0.5 against a threshold of 1.0 fail.
        // An empty set or one with nothing selected sums to 0 and never passes.
        if (sum > itemSet.getThreshold()) {
            return 1;
        }

        return 0;
    }

    /**
     * Protects against invalid data that will cause exceptions
     * Ensures that any call with malformed data will always throw exception.
     *
     * @param itemSet
     * @throws ScoreException
     */
    private static void checkFirst(ItemSet itemSet) throws ScoreException {
        if (itemSet == null) {
            throw new ScoreException(-5051);
        }

        Vector items = itemSet.getItems();

        if (items == null) {
            throw new ScoreException(-5052);
        }

        float threshold = itemSet.getThreshold();

        if (threshold < 0 || threshold > 1) {
            throw new ScoreException(-5053);
        }

        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);

            if (item == null) {
                throw new ScoreException(-5054);
            }

            float weight = item.getWeight();

            if (weight < 0 || weight > 1) {
                throw new ScoreException(-5055);
            }
        }
    }

    /**
     * This function is identical to check first except for the error it throws.
     * Ensures that any call with malformed data will always throw exception.
     *
     * @param itemSet
     * @throws ScoreException
     */
    private static void checkSecond(ItemSet itemSet) throws ScoreException {
        if (itemSet == null) {
            throw new ScoreException(-5056);
        }

        Vector items = itemSet.getItems();

        if (items == null) {
            throw new ScoreException(-5057);
        }

        float threshold = itemSet.getThreshold();

        if (threshold < 0 || threshold > 1) {
            throw new ScoreException(-5058);
        }

        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);

            if (item == null) {
                throw new ScoreException(-5059);
            }

            float weight = item.getWeight();

            if (weight < 0 || weight > 1) {
                throw new ScoreException(-5060);
            }
        }
    }

    /**
     * This function is identical to check first except for the error it throws.
     * Ensures that any call with malformed data will always throw exception.
     *
     * @param itemSet
     * @throws ScoreException
     */
    private static void checkThird(ItemSet itemSet) throws ScoreException {
        if (itemSet == null) {
            throw new ScoreException(-5061);
        }

        Vector items = itemSet.getItems();

        if (items == null) {
            throw new ScoreException(-5062);
        }

        float threshold = itemSet.getThreshold();

        if (threshold < 0 || threshold > 1) {
            throw new ScoreException(-5063);
        }

        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.elementAt(i);

            if (item == null) {
                throw new ScoreException(-5064);
            }

            float weight = item.getWeight();

            if (weight < 0 || weight > 1) {
                throw new ScoreException(-5065);
            }
        }
    }
}
