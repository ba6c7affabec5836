/*
 * Answers the geolocation manager's questions by delegating to a location finder. Support means
 * location is enabled on the device. Acquisition gets a fix in the given mode and tests it against
 * a list of areas. Each area arrives as a 2x2 matrix and is turned into a bounding box before the
 * containment test.
 */
package app.auth.internal;

import android.content.Context;

import com.cyvevex.dp4mobile.common.managers.GeolocationManager;

import java.util.ArrayList;
import java.util.List;

import geo.location.BoundingBox;
import geo.location.LocationException;
import geo.location.LocationFinder;
import geo.location.LocationFix;
import c.b.b.a.c.a.geometry.Matrix2x2;

/**
 * Location manager that checks the device position against a list of areas.
 */
public class ChallengeVerifier extends GeolocationManager {

    private final Context context;

    public ChallengeVerifier(final Context context) {
        this.context = context;
    }

    /**
     * Installs this verifier as the current
     * {@link GeolocationManager}.
     *
     * @param context application context used to access platform services
     */
    public static void install(final Context context) {
        GeolocationManager.instance = new ChallengeVerifier(context);
    }

    @Override
    public boolean isLocationSupported() {
        try {
            // Any exception from the check counts as unsupported.
            return LocationFinder.isLocationEnabled(context);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean acquireLocation(final int mode, final int accuracyLimit,
                                   final List<Matrix2x2> areas) throws LocationException {
        final double limit = accuracyLimit;
        final LocationFix fix = LocationFinder.requestLocation(mode, context, limit);

        // A fix whose accuracy value exceeds the limit is rejected before any area is checked. For
        // example, accuracy 80 with limit 50 returns false.
        if (fix.getAccuracy() > limit) {
            return false;
        }

        final ArrayList<BoundingBox> zones = new ArrayList<>();

        for (Matrix2x2 matrix : areas) {
            // The matrix entries are passed in the order m10, m11, m01, m00. Changing that order
            // changes which coordinates bound the box.
            zones.add(new BoundingBox(
                    matrix.getM10(),
                    matrix.getM11(),
                    matrix.getM01(),
                    matrix.getM00()));
        }

        return LocationFinder.isInAnyBox(fix, zones);
    }

}
