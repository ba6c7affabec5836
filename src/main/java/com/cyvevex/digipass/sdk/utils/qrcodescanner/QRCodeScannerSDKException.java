package com.cyvevex.digipass.sdk.utils.qrcodescanner;

/**
 * Written from its callers: the original is absent. Ends a scan: -4500 wraps an unexpected cause,
 * -4502 no camera, -4503 camera permission, -4504 decoder libraries not loaded.
 */
public class QRCodeScannerSDKException extends Exception {

    private final int errorCode;

    public QRCodeScannerSDKException(final int errorCode) {
        this(errorCode, null);
    }

    public QRCodeScannerSDKException(final int errorCode, final Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
