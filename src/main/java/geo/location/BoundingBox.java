/*
 * Holds one latitude/longitude rectangle in degrees. It has no setters, and LocationFinder
 * validates its ranges and ordering before using it.
 */
package geo.location;

public class BoundingBox {

    private double maxLongitude;
    private double maxLatitude;
    private double minLatitude;

    /**
     * Each corner is given latitude before longitude, minimum corner first. Nothing is checked
     * here, so inverted or out-of-range values are only rejected later by
     * LocationFinder.validateBox.
     */
    public BoundingBox(double minLatitude, double minLongitude,
                       double maxLatitude, double maxLongitude) {
        this.minLatitude = minLatitude;
        this.minLongitude = minLongitude;
        this.maxLatitude = maxLatitude;
        this.maxLongitude = maxLongitude;
    }

    private double minLongitude;

    public double getMaxLongitude() {
        return maxLongitude;
    }

    public double getMaxLatitude() {
        return maxLatitude;
    }

    public double getMinLatitude() {
        return minLatitude;
    }

    public double getMinLongitude() {
        return minLongitude;
    }
}
