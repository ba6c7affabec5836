/*
 * Checked exception with an integer code and an optional cause that is kept in its own field.
 */
package app.scoring;

public class ScoreException extends Exception {

    private int code;
    private Throwable cause;

    public ScoreException(int code) {
        this(code, null);
    }

    public int getCode() {
        return code;
    }

    /**
     * Overridden to return that field, which is null when the single-argument constructor is used.
     */
    @Override
    public Throwable getCause() {
        return cause;
    }

    public ScoreException(int code, Throwable cause) {
        this.code = code;
        this.cause = cause;
    }
}
