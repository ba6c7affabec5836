package com.cyvevex.digipass.sdk.utils.notification.client.error;

/**
 * Handles exceptions raised by the SDK from various error scenarios during processing.
 *
 */
public class NotificationException extends Exception {

    private int errorCode;

    /**
     * Creates Notification Exception instance with specified error code.
     *
     * @param errorCode Error code
     */
    public NotificationException(final int errorCode) {
        this(errorCode, null);
    }

    /**
     * Returns the error code.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * cause may be null, and the single-argument constructor passes null. Callers inspect the
     * error code, not the message.
     */
    public NotificationException(final int errorCode, final Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
