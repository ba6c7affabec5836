/*
 * Finds the device position on Android and tests positions against latitude/longitude rectangles.
 * requestLocation checks its arguments, permissions and provider state, then starts a worker
 * thread with its own Looper that registers a LocationUpdateListener with two providers. The
 * calling thread waits on a per-request lock and is woken by each location update and by a Timer
 * that clears the listening flag at the timeout. isInAnyBox validates a fix and its boxes, then
 * widens the fix by its accuracy in every direction and requires that whole area to fall inside
 * some box. Failures surface as LocationException codes.
 */
package geo.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.main.StringLookup;

public class LocationFinder {

    /**
     * Returns true if either of two providers, named by looked-up strings, is enabled. Any
     * exception, including the -4718 thrown for a null context inside the try, is caught and
     * rethrown as -4700 with the original as its cause.
     */
    public static boolean isLocationEnabled(Context applicationContext)
            throws LocationException {
        try {
            if (applicationContext == null) {
                throw new LocationException(-4718);
            }
            LocationManager locationManager = (LocationManager)
                    applicationContext.getSystemService(StringLookup.getString(1332));
            boolean primaryEnabled = locationManager.isProviderEnabled(StringLookup.getString(1333));
            boolean secondaryEnabled = locationManager.isProviderEnabled(StringLookup.getString(1334));
            return primaryEnabled || secondaryEnabled;
        } catch (Exception ex) {
            throw new LocationException(-4700, ex);
        }
    }

    /**
     * Waits until an accurate enough fix arrives or timeoutSeconds pass. On timeout it returns the
     * newest recent fix seen, even if its accuracy is poorer than requested, and throws -4704 only
     * if no recent fix arrived at all.
     */
    public static LocationFix requestLocation(int timeoutSeconds, Context applicationContext,
                                              double accuracyInMeters) throws LocationException {
        // These argument checks sit outside the try, so they throw before anything exists that the
        // finally block would need to release.
        if (timeoutSeconds <= 0) {
            throw new LocationException(-4701);
        }
        if (applicationContext == null) {
            throw new LocationException(-4718);
        }
        if (accuracyInMeters < 0) {
            throw new LocationException(-4702);
        }

        // Declared before the try so the finally block can release whatever was created before a
        // failure.
        Timer timer = null;
        LocationUpdateListener locationUpdateListener = null;
        // Chooses which service name the finally block uses to remove updates.
        boolean locationFound = false;
            LocationFinder locationFinder = new LocationFinder();

            try {
                ApplicationInfo applicationInfo = applicationContext.getPackageManager()
                        .getApplicationInfo(applicationContext.getPackageName(), 0);
                // Runtime permission checks apply only when the app targets API 23 or later and
                // the device also runs it; otherwise permissions were granted at install.
                if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean hasPrimaryPermission =
                            applicationContext.checkSelfPermission(PRIMARY_PERMISSION) == PackageManager.PERMISSION_GRANTED;
                    boolean hasSecondaryPermission =
                            applicationContext.checkSelfPermission(SECONDARY_PERMISSION) == PackageManager.PERMISSION_GRANTED;
                    // Either permission alone is enough; -4717 is thrown only when both are
                    // missing.
                    if (!hasPrimaryPermission && !hasSecondaryPermission) {
                        throw new LocationException(-4717);
                    }
                }
                LocationManager locationManager = (LocationManager)
                        applicationContext.getSystemService(LOCATION_SERVICE);
                boolean primaryEnabled = locationManager.isProviderEnabled(PRIMARY_PROVIDER);
                boolean secondaryEnabled = locationManager.isProviderEnabled(SECONDARY_PROVIDER);
                if (!primaryEnabled && !secondaryEnabled) {
                    throw new LocationException(-4703);
                }
                locationUpdateListener = locationFinder.new LocationUpdateListener(locationFinder);
                timer = new Timer();


                final LocationFinder finalLocationFinder
                        = locationFinder;
                // After timeoutSeconds * 1000 ms, for example 30000 ms for 30, the timer thread
                // clears listening under the lock and wakes the waiter so the loop below exits.
                // Values above 2147483 overflow the int product to a negative delay, which Timer
                // rejects, so the request fails as -4700.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (finalLocationFinder.getLock()) {
                            finalLocationFinder.setListening(false);
                            finalLocationFinder.getLock().notifyAll();
                        }
                    }
                }, timeoutSeconds * 1000);

                
                // Callbacks are delivered on the looper of the thread that registered the
                // listener, so registration happens on a worker thread and this thread stays free
                // to wait.
                locationFinder.startLocationUpdates(applicationContext, locationUpdateListener);

                Location location = null;
                synchronized (locationFinder.getLock()) {
                    // A wakeup comes from a new fix or from the timer. After the timer's wakeup,
                    // the body still runs once on the latest fix before listening is rechecked.
                    while (locationFinder.getListening()) {
                        locationFinder.getLock().wait();
                        Location temporaryLocation = locationUpdateListener.getLocation();
                        // Null means no fix has arrived yet, so keep waiting.
                        if (temporaryLocation == null) {
                            continue;
                        }
                        
                        // Fixes older than the larger of timeoutSeconds and 60 seconds are skipped
                        // as stale. For example, a 10 s timeout allows fixes up to 60 s old, so
                        // one stamped 90 s ago is ignored, while a 120 s timeout allows 120 s.
                        int locationValidityInSeconds = Math.max(timeoutSeconds, 60);
                        if (temporaryLocation.getTime() < System.currentTimeMillis() - (locationValidityInSeconds
                                * 1000)) {
                            continue;
                        }
                        
                        // A fix at or within the requested accuracy ends the wait at once; a
                        // requested accuracy of 0 only matches fixes reporting 0.
                        if (temporaryLocation.getAccuracy() <= accuracyInMeters) {
                            location = temporaryLocation;
                            break;
                        }
                        // A recent but too coarse fix is kept as the fallback, replaced by each
                        // newer one.
                        location = temporaryLocation;
                    }
                }

                if (location == null) {
                    throw new LocationException(-4704);
                }

                // The millisecond fix time is divided down to whole seconds on the way in.
                LocationFix locationFix = fromAndroidLocation(location);
                locationFound = true;
                return locationFix;

            } catch (LocationException ex) {
                // Codes thrown above keep their value. Any other exception, such as a
                // SecurityException from the location service or an unknown package, is wrapped as
                // -4700 below.
                throw ex;
            } catch (Exception ex) {
                throw new LocationException(-4700, ex);
            } finally {
                // Cleanup runs on both success and failure. Quitting the worker looper ends
                // Looper.loop and so the worker thread; the looper is still null if the worker has
                // not yet published it.
                if (locationFinder.getLooper() != null) {
                    locationFinder.getLooper().quit();
                }
                if (timer != null) {
                    // Cancel stops the timer's background thread, and purge drops the cancelled
                    // task.
                    timer.cancel();
                    timer.purge();
                }
                if (locationUpdateListener != null) {
                    // the success and the failure path look the service up under different names
                    LocationManager locationManager = (LocationManager)
                            applicationContext.getSystemService(locationFound
                                    ? LOCATION_SERVICE_ON_SUCCESS : LOCATION_SERVICE_ON_FAILURE);
                    // Unregisters the listener so no further callbacks reach this request's lock.
                    locationManager.removeUpdates(locationUpdateListener);
                }
            }
        }

    /**
     * Returns true at the first box that fully contains the fix widened by its accuracy.
     * Validation failures are LocationExceptions passed through rethrowUnchecked, so callers must
     * catch Exception to handle them, because a catch of LocationException around this call does
     * not compile.
     */
    public static boolean isInAnyBox(LocationFix locationFix, List<BoundingBox> boundingBoxes) {
        try {
            validatePoint(locationFix);
            validateBoxes(boundingBoxes);
            for (BoundingBox boundingBox : boundingBoxes) {
                if (isInBox(locationFix, boundingBox)) {
                    return true;
                }
            }
            return false;
        } catch (LocationException locationException) {
            // The throw keyword only satisfies the compiler, because rethrowUnchecked always
            // throws and never returns.
            throw rethrowUnchecked(locationException);
        } catch (Exception ex) {
            throw rethrowUnchecked(new LocationException(-4700, ex));
        }
    }

    /**
     * Tests the area spanning accuracy meters each way from the fix, not just the point. At
     * latitude 0 with accuracy 1000 m it spans about ±0.00904° of latitude and ±0.00898° of
     * longitude, so a box edge nearer than that rejects the fix.
     */
    private static boolean isInBox(LocationFix locationFix, BoundingBox boundingBox) {
        double accuracyBasedWest = offsetLongitude(locationFix, -locationFix.getAccuracy()).getLongitude();
        double accuracyBasedEast = offsetLongitude(locationFix, locationFix.getAccuracy()).getLongitude();
        double accuracyBasedNorth = offsetLatitude(locationFix, locationFix.getAccuracy()).getLatitude();
        double accuracyBasedSouth = offsetLatitude(locationFix, -locationFix.getAccuracy()).getLatitude();
        // Comparisons are inclusive, so with accuracy 0 a point exactly on an edge counts as
        // inside. Shifted longitudes are not wrapped past ±180.
        boolean isLatitudeIn = (accuracyBasedSouth >= boundingBox.getMinLatitude())
                && (accuracyBasedNorth <= boundingBox.getMaxLatitude());
        boolean isLongitudeIn = (accuracyBasedWest >= boundingBox.getMinLongitude())
                && (accuracyBasedEast <= boundingBox.getMaxLongitude());
        return isLatitudeIn && isLongitudeIn;
    }

    /**
     * Turns a north/south shift in meters into degrees using a cosine series in the latitude. The
     * divisor rises from about 110574 m per degree at the equator to about 111694 at the poles.
     * The returned fix carries zero accuracy and timestamp, and only its latitude is used.
     */
    private static LocationFix offsetLatitude(LocationFix locationFix, double metersToShift) {
        // At latitude 0 this gives 111132.954 - 559.822 + 1.175 = 110574.307.
        double oneDegreeLatInMeters = 111132.954
                - Math.cos(Math.toRadians(locationFix.getLatitude()) * 2.0) * 559.822
                + Math.cos(Math.toRadians(locationFix.getLatitude()) * 4.0) * 1.175;
        if (oneDegreeLatInMeters < 0) {
            oneDegreeLatInMeters = oneDegreeLatInMeters * -1;
        }
        double offsetLatitude = locationFix.getLatitude() + (metersToShift / oneDegreeLatInMeters);
        return new LocationFix(offsetLatitude, locationFix.getLongitude(), 0, 0);
    }

    /**
     * At latitude 60 the divisor is about 55800 m per degree, so a 1000 m shift moves longitude by
     * about 0.0179°. Near ±90 the divisor approaches zero, so any nonzero accuracy pushes the
     * longitude far beyond ±180 and the fix fails every box.
     */
    private static LocationFix offsetLongitude(LocationFix locationFix, double metersToShift) {
        // meters per degree of longitude, taken at the reduced latitude
        double oneDegreeLongitudeInMeters = Math.cos(Math.atan(
                Math.tan(Math.toRadians(locationFix.getLatitude())) * 0.99664719)) * 111319.49079327357;
        if (oneDegreeLongitudeInMeters < 0) {
            oneDegreeLongitudeInMeters = oneDegreeLongitudeInMeters * -1;
        }
        double offsetLongitude = locationFix.getLongitude() +
                (metersToShift / oneDegreeLongitudeInMeters);

        return new LocationFix(locationFix.getLatitude(), offsetLongitude,
                0, 0);
    }

    /**
     * Android's float accuracy in meters is widened to double, and the epoch milliseconds become
     * whole seconds.
     */
    private static LocationFix fromAndroidLocation(Location androidLocation) {
        return new LocationFix(androidLocation.getLatitude(), androidLocation.getLongitude(),
                androidLocation.getAccuracy(), (androidLocation.getTime() / 1000));
    }

    /**
     * A null fix gives -4705, latitude outside [-90, 90] gives -4706 and longitude outside [-180,
     * 180] gives -4707. NaN fails both range tests.
     */
    private static void validatePoint(LocationFix locationFix) throws LocationException {
        if (locationFix == null) {
            throw new LocationException(-4705);
        }
        if (!isValidLatitude(locationFix.getLatitude())) {
            throw new LocationException(-4706);
        }
        if (!isValidLongitude(locationFix.getLongitude())) {
            throw new LocationException(-4707);
        }
    }

    /**
     * A null list gives -4708 and an empty one -4709. Boxes are then checked in list order, and
     * the first invalid box decides the code.
     */
    private static void validateBoxes(List<BoundingBox> boundingBoxes) throws
            LocationException {
        if (boundingBoxes == null) {
            throw new LocationException(-4708);
        }
        if (boundingBoxes.isEmpty()) {
            throw new LocationException(-4709);
        }
        for (BoundingBox boundingBox : boundingBoxes) {
            validateBox(boundingBox);
        }
    }

    /**
     * The checks run in a fixed order, so a box with several problems reports the first: null
     * -4710, min latitude -4711, min longitude -4714, max latitude -4712, max longitude -4715,
     * then strict ordering -4713 and -4716. For example, equal min and max latitude gives -4713,
     * since a zero-height box is rejected.
     */
    private static void validateBox(BoundingBox boundingBox) throws LocationException {
        if (boundingBox == null) {
            throw new LocationException(-4710);
        }
        if (!isValidLatitude(boundingBox.getMinLatitude())) {
            throw new LocationException(-4711);
        }
        if (!isValidLongitude(boundingBox.getMinLongitude())) {
            throw new LocationException(-4714);
        }
        if (!isValidLatitude(boundingBox.getMaxLatitude())) {
            throw new LocationException(-4712);
        }
        if (!isValidLongitude(boundingBox.getMaxLongitude())) {
            throw new LocationException(-4715);
        }
        if (boundingBox.getMinLatitude() >= boundingBox.getMaxLatitude()) {
            throw new LocationException(-4713);
        }
        if (boundingBox.getMinLongitude() >= boundingBox.getMaxLongitude()) {
            throw new LocationException(-4716);
        }
    }

    private static boolean isValidLatitude(double latitude) {
        boolean isValidLatitude = (latitude >= -90.0) && (latitude <= 90.0);
        return isValidLatitude;
    }

    private static boolean isValidLongitude(double longitude) {
        boolean isValidLongitude = (longitude >= -180.0) && (longitude <= 180.0);
        return isValidLongitude;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites, so the unchecked cast does no
        // runtime check and the original exception object is thrown.
        throw (T) thrown;
    }

    /**
     * Inner class that keeps only the newest fix and wakes waiters on the owner's lock. Callbacks
     * run on the worker thread, while the waiting thread reads lastLocation under the same lock.
     */
    private class LocationUpdateListener implements LocationListener {

        private LocationFinder owner = null;
        private Location lastLocation = null;

        public LocationUpdateListener(LocationFinder owner) {
            this.owner = owner;
        }

        public Location getLocation() {
            return lastLocation;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Storing and notifying under the lock means the waiter, which reads only after wait
            // returns, sees this fix.
            synchronized (owner.getLock()) {
                lastLocation = location;
                owner.getLock().notifyAll();
            }
        }

        /**
         * Status and provider changes are ignored; a provider switched off mid-wait just stops
         * sending fixes, and the timer ends the wait.
         */
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }

    /**
     * Private, so instances are created only inside requestLocation, one per request, which gives
     * each call its own lock, flag and looper.
     */
    private LocationFinder() {

    }

    /**
     * Volatile because the worker thread writes it and the caller reads it in the finally block.
     */
    private volatile Looper workerLooper = null;

    private void startLocationUpdates(final Context applicationContext,
                                      final LocationUpdateListener locationUpdateListener) {

        // Prepares a Looper, publishes it, and registers the listener for both providers with zero
        // minimum time and distance so every update is delivered. It then loops until
        // requestLocation's finally block quits it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                LocationFinder.this.workerLooper = Looper.myLooper();
                LocationManager locationManager = (LocationManager)
                        applicationContext.getSystemService(StringLookup.getString(5032));
                // a provider that cannot be used is skipped
                try {
                    locationManager.requestLocationUpdates(StringLookup.getString(5033), 0, 0, locationUpdateListener);
                } catch (Exception ex) {
                }
                try {
                    locationManager.requestLocationUpdates(StringLookup.getString(5034), 0, 0, locationUpdateListener);
                } catch (Exception ex) {
                }
                Looper.loop();
            }
        }).start();
    }

    /**
     * Monitor shared by the waiting caller, the timer task and the listener.
     */
    private final Object lock = new Object();

    private Object getLock() {
        return lock;
    }

    /**
     * Starts true, and only the timer task sets it false. Every read and write happens while
     * holding lock, which makes this plain field visible across threads.
     */
    private boolean listening = true;

    private void setListening(boolean listening) {
        this.listening = listening;
    }

    private boolean getListening() {
        return listening;
    }

    private Looper getLooper() {
        return workerLooper;
    }

    public static final String SECONDARY_PROVIDER = null;
    public static final String SECONDARY_PERMISSION = null;
    public static final String PRIMARY_PROVIDER = null;
    public static final String LOCATION_SERVICE_ON_FAILURE = null;
    public static final String LOCATION_SERVICE_ON_SUCCESS = null;
    public static final String LOCATION_SERVICE = null;
    public static final String PRIMARY_PERMISSION = null;

    static {
        StringLookup.initStrings(LocationFinder.class, 4);
    }
}
