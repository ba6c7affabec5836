package com.cyvevex.digipass.sdk.utils.qrcodescanner;

/**
 * Written from its callers: the original is absent. What a scanner reports to its host: a
 * decoded code with its type (1 QR, 2 Cronto), or the throwable that ended the scan.
 */
public interface DeviceContext {

    void onScannedImage(String result, int type);

    void onExceptionThrown(Throwable t);
}
