/*
 * Carries an error's reason, detail and optional cause along with retryable and fatal flags, and
 * is built either from strings or from a WrappedException.
 */
package app.server.message;

import app.exception.WrappedException;

public class ErrorInfo {

    private final String reason;
    private Throwable cause;
    private String detail;
    private boolean retryable;
    private boolean fatal;

    public ErrorInfo(String reason, String detail) {
        this.reason = reason;
        this.retryable = false;
        this.fatal = false;
        this.detail = detail;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public String getDetail() {
        return detail;
    }

    public String getReason() {
        return reason;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isFatal() {
        return fatal;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setFatal(boolean fatal) {
        this.fatal = fatal;
    }

    /**
     * Takes the message, cause and detail from the exception, and both flags stay false until set;
     * the string constructor leaves cause null.
     */
    public ErrorInfo(WrappedException wrapped) {
        this.reason = wrapped.getMessage();
        this.cause = wrapped.getCause();
        this.detail = wrapped.getDetail();
    }

    /**
     * getMessage, getDetails and isProgress are second names for reason, detail and the retryable
     * flag.
     */
    public String getMessage() {
        return getReason();
    }

    public String getDetails() {
        return getDetail();
    }

    public boolean isProgress() {
        return isRetryable();
    }
}
