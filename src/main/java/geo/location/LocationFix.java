/*
 * Holds a latitude and longitude in degrees with an accuracy radius in meters. It is used for
 * fixes returned by requestLocation and for the shifted points isInBox computes.
 */
package geo.location;

public class LocationFix {

    private double accuracy;
    private double latitude;
    private double longitude;

    public LocationFix(double latitude, double longitude, double accuracy, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
