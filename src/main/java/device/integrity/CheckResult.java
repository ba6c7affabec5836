/*
 * Holds an int status code and an optional exception; the one-argument constructor leaves the
 * exception null.
 */
package device.integrity;

public class CheckResult {
    private int code;
    private Exception exception;

    public CheckResult(int i) {
        this.code = i;
    }

    public Exception getException() {
        return this.exception;
    }

    public int getCode() {
        return this.code;
    }

    public CheckResult(Exception exc, int i) {
        this.exception = exc;
        this.code = i;
    }
}
