package app.device;

public class DeviceException extends Exception {

    public DeviceException(int code) {
        // Every exception gets a non-null cause, even when none is passed.
        this(code, new Throwable());
    }

    public DeviceException(int code, Throwable e) {
        super(e);
    }

}
