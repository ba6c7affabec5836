/*
 * Exception holding a message, an optional detail string and a cause in its own field. Every
 * constructor funnels into the three-argument one, and the Pair2 forms use the first element as
 * detail and the second as message.
 */
package app.exception;

import app.pair.Pair2;

public class WrappedException extends Exception {

    private String detail;
    private Throwable cause;

    public WrappedException(String message) {
        this(null, message, null);
    }

    public WrappedException(String message, Throwable cause) {
        this(null, message, cause);
    }

    public WrappedException(String detail, String message) {
        this(detail, message, null);
    }

    public WrappedException(String detail, String message, Throwable cause) {
        super(message);
        this.cause = cause;
        this.detail = detail;
    }

    public WrappedException(Pair2 pair) {
        this(pair.getFirst(), pair.getSecond(), null);
    }

    public WrappedException(Pair2 pair, Throwable cause) {
        this(pair.getFirst(), pair.getSecond(), cause);
    }

    /**
     * The cause is never passed to super, so this override is what makes it visible; a null cause
     * stays null.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }

    public String getDetail() {
        return detail;
    }
}
