// Stand-in for the scanner's native decoder libraries and their JNI wrapper (outside code that is not here): QR codes
// are decoded by zxing (com.google.zxing:core); the colour code has no library, so nothing is found in it.
package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public final class QRCodeScannerSDKJNIWrapper {

    private QRCodeScannerSDKJNIWrapper() {
    }

    /** The decoders are Java code here: there is no native library to load. */
    public static void loadLibraries(String first, String second) {
    }

    /** Decodes a QR code from a grey image of one byte per pixel; null when none is found. */
    public static String DecodeQRImage(byte[] grey, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(grey, width, height, 0, 0, width, height, false);
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /** Decodes a colour code from RGB bytes: no decoder exists for it here, so none is found. */
    public static String DecodeCrontoImage(byte[] rgb, int width, int height) {
        return null;
    }
}
