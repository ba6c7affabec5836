/*
 * Exception carrying an integer code and an optional cause; the one-argument constructor passes a
 * null cause.
 */
package app.error;

public class CodedException extends Exception {

    private final int code;

    public CodedException(int code) {
        this(code, null);
    }

    public CodedException(int error, Throwable cause) {
        super(cause);
        this.code = error;
    }

    public int getCode() {
        return this.code;
    }
}
