package app.scoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

public class WeightedScorerTest {

    private static ItemSet set(float threshold, Object... items) {
        Vector<Object> vector = new Vector<>();
        for (Object item : items) {
            vector.add(item);
        }
        return new ItemSet(vector, threshold);
    }

    private static int codeOf(ItemSet a, ItemSet b, ItemSet c) {
        try {
            WeightedScorer.combine(a, b, c);
            fail();
            return 0;
        } catch (ScoreException e) {
            return e.getCode();
        }
    }

    @Test
    public void packsEachStrictPassIntoOneBit() throws ScoreException {
        ItemSet pass = set(0.5f, new Item(true, 0.6f), new Item(false, 1f));
        ItemSet equal = set(1f, new Item(true, 0.5f), new Item(true, 0.5f));
        assertEquals(5, WeightedScorer.combine(pass, equal, pass));
        assertEquals(0, WeightedScorer.combine(set(0f), equal, set(0f)));
    }

    @Test
    public void malformedSetsGiveTheirOwnCodeBeforeScoring() {
        ItemSet ok = set(0.5f, new Item(true, 1f));
        assertEquals(-5051, codeOf(null, ok, ok));
        assertEquals(-5058, codeOf(ok, set(2f), ok));
        assertEquals(-5064, codeOf(ok, ok, set(0.5f, (Object) null)));
        assertEquals(-5065, codeOf(ok, ok, set(0.5f, new Item(true, 1.5f))));
        try {
            WeightedScorer.combine(ok, ok, set(0.5f, "not an item"));
            fail();
        } catch (ScoreException e) {
            assertEquals(-5050, e.getCode());
            assertTrue(e.getCause() instanceof ClassCastException);
        }
    }
}
