/*
 * Checked exception that carries an integer error code and wraps the failure that caused it.
 */
package app.device;

public class DeviceException extends Exception {

    private final int code;

    public DeviceException(int code) {
        this(code, new Throwable());
    }

    public DeviceException(int code, Throwable e) {
        super(e);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
