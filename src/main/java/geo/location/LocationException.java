/*
 * Checked exception that carries a negative error code. Its message is a looked-up prefix string
 * followed by that code.
 */
package geo.location;

import app.main.StringLookup;

public class LocationException extends Exception {
    private int errorCode;

    @Override
    public String getMessage() {
        String message = StringLookup.getString(1300) + errorCode;
        return message;
    }

    @Override
    public Throwable getCause() {
        return super.getCause();
    }

    /**
     * The one-argument form attaches a new empty Throwable as the cause.
     */
    public LocationException(int errorCode) {
        this(errorCode, new Throwable());
    }

    public LocationException(int errorCode, Throwable innerException) {
        super(innerException);
        this.errorCode = errorCode;
    }
}
