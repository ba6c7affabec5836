/*
 * A lazily created singleton countdown in milliseconds. The clock starts on the first
 * getRemainingTime call after creation or reset, and Long.MAX_VALUE marks a countdown that has not
 * started.
 */
package app.auth.internal;

public class SessionTimer {

    private static SessionTimer instance;
    private long startTime = Long.MAX_VALUE;
    private int duration;

    private SessionTimer() {

    }

    public static SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    public long getRemainingTime() {
        if (startTime == Long.MAX_VALUE) {
            startTime = System.currentTimeMillis();
        }
        return duration - (System.currentTimeMillis() - startTime);
    }

    /**
     * With duration 30000 and 31000 ms elapsed, the remaining time is -1000, so this returns true
     * and restarts the countdown from now.
     */
    public boolean isExpired() {
        if (getRemainingTime() < 0) {
            startTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    public void reset() {
        startTime = Long.MAX_VALUE;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
