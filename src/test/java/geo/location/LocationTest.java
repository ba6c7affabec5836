package geo.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.auth.internal.ChallengeVerifier;
import c.b.b.a.c.a.geometry.Matrix2x2;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    interface Call {
        void run() throws Exception;
    }

    /** The code at the end of the exception's message. */
    private static String failure(Call run) {
        try {
            run.run();
            fail();
            return null;
        } catch (Exception e) {
            return e.getMessage().substring(e.getMessage().length() - 5);
        }
    }

    @Test
    public void theCheckNeedsATimeoutAndALocationPermission() {
        final ChallengeVerifier verifier = new ChallengeVerifier(RuntimeEnvironment.getApplication());
        final List<Matrix2x2> areas = new ArrayList<>();
        assertFalse(verifier.isLocationSupported());
        assertEquals("-4701", failure(() -> verifier.acquireLocation(0, 10, areas)));
        assertEquals("-4717", failure(() -> verifier.acquireLocation(5, 10, areas)));
    }

    @Test
    public void aFixCountsOnlyWhenItsAccuracySquareLiesInsideAValidBox() {
        List<BoundingBox> box = Arrays.asList(new BoundingBox(-0.005, -1, 0.005, 1));
        assertTrue(LocationFinder.isInAnyBox(new LocationFix(0, 0, 100, 0), box));
        // 1000 m is about 0.009 degrees of latitude: the square reaches past the box
        assertFalse(LocationFinder.isInAnyBox(new LocationFix(0, 0, 1000, 0), box));
        assertFalse(LocationFinder.isInAnyBox(new LocationFix(0, 2, 0, 0), box));
        assertEquals("-4709", failure(() -> LocationFinder.isInAnyBox(new LocationFix(0, 0, 0, 0), new ArrayList<BoundingBox>())));
        assertEquals("-4713", failure(() -> LocationFinder.isInAnyBox(new LocationFix(0, 0, 0, 0),
                Arrays.asList(new BoundingBox(1, 0, 1, 1)))));
    }
}
