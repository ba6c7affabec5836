/*
 * Stores a zoomable flag, false by default, and an int timeout that defaults to 60. getSeconds,
 * getRemaining and isEnabled only forward to these two values.
 */
package app.options;

public class ZoomOptions {

    private boolean zoomable;
    private int timeout;

    public ZoomOptions() {

        this.zoomable = false;
        this.timeout = 60;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public boolean isZoomable() {
        return zoomable;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * No range check is made; zero or negative values are stored as given.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getSeconds() {
        return getTimeout();
    }

    /**
     * Widens the int timeout to double, so the default 60 comes back as 60.0; the value is
     * returned as stored, not reduced over time.
     */
    public double getRemaining() {
        return getTimeout();
    }

    public boolean isEnabled() {
        return isZoomable();
    }
}
