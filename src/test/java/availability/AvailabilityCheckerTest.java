package availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityCheckerTest {

    @Test
    public void withoutPlayServicesTheCheckRefusesAndNoVersionIsInstalled() {
        assertEquals(0, AvailabilityChecker.getInstance().getVersionCode(RuntimeEnvironment.getApplication()));
        try {
            // the app declares no Play services version in its manifest
            AvailabilityChecker.getInstance().check(RuntimeEnvironment.getApplication(), 12451000);
            fail();
        } catch (IllegalStateException expected) {
        }
    }
}
