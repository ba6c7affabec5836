package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import app.main.StringLookup;

/** Error codes of the QRCodeScanner component */
public class QRCodeScannerSDKErrorCodes {

    public static final int NATIVE_LIBRARY_NOT_LOADED = 0;

    /** Internal SDK error */
    public static final int INTERNAL_ERROR = 0;

    /** This device does not have a camera */
    public static final int CAMERA_NOT_AVAILABLE = 0;

    /** User denied permission to the camera */
    public static final int PERMISSION_DENIED = 0;

    static {
        // Runs once, when this class is first initialized.
        StringLookup.initialize(QRCodeScannerSDKErrorCodes.class, 54);
    }
}
