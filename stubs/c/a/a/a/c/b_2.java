package c.a.a.a.c;

import android.app.PendingIntent;

/** Stand-in for the Play services connection result (outside code), written from its callers. */
public final class b_2 {
    private final int statusCode;
    private final PendingIntent resolution;
    private final String message;

    public b_2(int versionCode, int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    /** The text for a status code. */
    public static String c(int statusCode) {
        return "status " + statusCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + c(statusCode) + ", resolution=" + resolution + ", message=" + message + "}";
    }
}
