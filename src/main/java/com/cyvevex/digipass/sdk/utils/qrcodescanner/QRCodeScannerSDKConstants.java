package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import app.main.StringLookup;

/**
 * Constants for the QRCodeScanner component.
 */
public interface QRCodeScannerSDKConstants {
    // SDK version
    public static final String VERSION = null;

    // Result codes
    public static final int RESULT_ERROR = 0;

    // Codes for EXTRA_CODE_TYPE flags
    public static final int QR_CODE = 0;
    public static final int CRONTO_CODE = 0;

    // Extra fields for setting properties in the Intent that starts the SDK
    public static final String EXTRA_CODE_TYPE = null;
    public static final String EXTRA_SCANNER_OVERLAY = null;
    public static final String EXTRA_SCANNER_OVERLAY_COLOR = null;
    public static final String EXTRA_VIBRATE = null;

    // Output fields found in the Intent that returns the result
    public static final String OUTPUT_EXCEPTION = null;
    public static final String OUTPUT_RESULT = null;
    public static final String OUTPUT_CODE_TYPE = null;

    // declared last so that it runs after the fields above are initialized
    public static final boolean initialized = initialize();

    /**
     * Called once during interface initialization, through the initialized field. The first read
     * of any String field triggers it.
     */
    static boolean initialize() {
        StringLookup.initialize(QRCodeScannerSDKConstants.class, 48);

        return true;
    }
}
