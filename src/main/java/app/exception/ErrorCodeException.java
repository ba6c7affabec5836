/*
 * Exception whose only payload is a public, final integer error code.
 */
package app.exception;

public class ErrorCodeException extends Exception {

    public final int errorCode;

    public ErrorCodeException(int code) {
        this.errorCode = code;
    }
}
