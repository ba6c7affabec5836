/*
 * Full-screen activity that scans a code with the camera and reports back through setResult.
 * Native libraries load once in the static initializer. onCreate then checks the camera
 * permission, the camera feature, the manifest declaration and the library state. Any failure,
 * there or later, goes through onExceptionThrown, which returns result code 2 with the exception
 * and finishes. onResume builds a fresh ScannerView (Camera2 or legacy preview) plus an optional
 * overlay, and onPause stops it. A decoded code arrives in onScannedImage and is returned with
 * RESULT_OK; the back key cancels.
 */
package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.main.StringLookup;
import com.cyvevex.digipass.sdk.utils.qrcodescanner.viewfinder.ViewfinderOverlay;

@SuppressLint("NewApi")
public class QRCodeScannerSDKActivity extends Activity implements DeviceContext {
    /**
     * controls parameters
     */
    private ScannerView scanner;
    private FrameLayout previewContainer;
    private boolean vibrateOnScan;
    /**
     * Non-null only after the overlay extra was set; ScannerView.getScanRect reads it through
     * isOverlayEnabled to shrink the decoded area, and it is not cleared on pause.
     */
    private ViewfinderOverlay overlay;
    /**
     * Set once per process by the static initializer; onCreate turns false into error -4504 rather
     * than failing at class load.
     */
    private static boolean libraryLoaded;

    /** Static initializer */
    static {
        try {
            QRCodeScannerSDKJNIWrapper.loadLibraries(StringLookup.lookup(45), StringLookup.lookup(46));
            libraryLoaded = true;
        } catch (final UnsatisfiedLinkError e) {
            libraryLoaded = false;
        }
    }

    /** Returns true if the device has a back-facing camera with full hardware support, false otherwise. */
    private boolean hasFrontCamera() {
        final CameraManager manager = (CameraManager) getSystemService(StringLookup.lookup(47));

        try {
            for (String id : manager.getCameraIdList()) {
                final CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                // Only a back lens at exactly the FULL hardware level counts; LEGACY, LIMITED or
                // any other level falls through to the legacy preview.
                if (characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
                        && characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL) == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL) {
                    return true;
                }
            }
        } catch (final CameraAccessException e) {
            // if the cameras are not accessible, consider no such camera was found
        }

        // no such camera was found
        return false;
    }

    /** Releases the preview surface before closing the SDK */
    private void closeScanner() {
        // The null check lets this run again after onPause has already stopped and dropped the
        // scanner.
        if (scanner != null) {
            scanner.stop();

            scanner = null;
        }
        finish();
    }

    public boolean isOverlayEnabled() {
        return overlay != null;
    }

    /**
     * Initialize the scanner UI
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            final int currentApiVersion = getPackageManager().
                    getApplicationInfo(getPackageName(), 0).targetSdkVersion;

            final String permissionString = StringLookup.lookup(48);

            // The runtime grant is checked only when both the host app targets 23+ and the device
            // runs 23+; otherwise permissions are granted at install time.
            if (currentApiVersion >= 23 && Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(permissionString) != PackageManager.PERMISSION_GRANTED) {
                    // the host app must already hold this permission
                    throw new QRCodeScannerSDKException(-4503);
                }
            }

            if (!getPackageManager().hasSystemFeature(StringLookup.lookup(49))) {
                throw new QRCodeScannerSDKException(-4502);
            }

            // The manifest must declare the permission on every API level, and below 23 this is
            // the only permission check; a null requestedPermissions array counts as undeclared.
            final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            boolean permissionFound = false;
            if (info.requestedPermissions != null) {
                for (final String p : info.requestedPermissions) {
                    if (p.equals(permissionString)) {
                        permissionFound = true;
                        break;
                    }
                }
            }
            if (!permissionFound) {
                throw new QRCodeScannerSDKException(-4503);
            }

            if (!libraryLoaded) {
                throw new QRCodeScannerSDKException(-4504);
            }

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            previewContainer = new FrameLayout(this);
            setContentView(previewContainer);
        } catch (final Throwable t) {
            // Catches every Throwable, including NameNotFoundException and Errors, turning each
            // into an error result.
            onExceptionThrown(t);
        }
    }

    @Override
    public void onExceptionThrown(final Throwable t) {
        final QRCodeScannerSDKException e;
        // SDK exceptions keep their own code; anything else is wrapped as code -4500 with the
        // original as cause.
        if (t instanceof QRCodeScannerSDKException) {
            e = (QRCodeScannerSDKException) t;
        } else {
            e = new QRCodeScannerSDKException(-4500, t);
        }

        Intent result = new Intent();
        result.putExtra(StringLookup.lookup(50), e);
        // Result code 2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
        // tell errors apart and read the exception extra.
        setResult(2, result);
        closeScanner();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        try {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // pressing the back key cancels the operation
                    setResult(Activity.RESULT_CANCELED);
                    closeScanner();

                    return true;
                case KeyEvent.KEYCODE_CAMERA:
                case KeyEvent.KEYCODE_FOCUS:
                    // camera and focus keys are consumed
                    return true;
            }
        } catch (final Exception e) {
            onExceptionThrown(e);
        }

        // Keys other than back, camera and focus get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The scanner lives only between onResume and onPause; stopping it here releases the
        // camera, and onResume builds a new one.
        super.onPause();
        try {
            // release the camera preview
            if (scanner != null) {
                scanner.stop();
                scanner = null;
            }
        } catch (final Throwable t) {
            onExceptionThrown(t);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Defaults are code type 1 and vibration on when the caller omits these extras.
            int codetype = getIntent().getIntExtra(StringLookup.lookup(51), 1);
            vibrateOnScan = getIntent().getBooleanExtra(StringLookup.lookup(52), true);

            if (Build.VERSION.SDK_INT >= 23) {
                // use the Camera2 preview only when a back camera with full hardware support exists
                if (hasFrontCamera()) {
                    scanner = new Camera2PreviewScanner(this);
                } else {
                    scanner = new CameraPreviewScanner(this);
                }
            } else {
                // Legacy pre-M usage
                scanner = new CameraPreviewScanner(this);
            }
            scanner.setImageScannerCallback(this);
            scanner.setCodeType(codetype);
            // Clears the scanner and overlay views added by a previous resume before the new ones
            // go in.
            previewContainer.removeAllViews();
            previewContainer.addView(scanner);

            boolean overlayEnabled = getIntent().getBooleanExtra(StringLookup.lookup(53), false);
            if (overlayEnabled) {
                int overlayColor = getIntent().getIntExtra(StringLookup.lookup(54), 0x99000000); // 0x99000000 is black with ~60% opacity
                overlay = new ViewfinderOverlay(this, overlayColor);
                // Added after the scanner, so the FrameLayout draws it on top of the preview.
                previewContainer.addView(overlay);
            }
        } catch (final Throwable t) {
            onExceptionThrown(t);
        }
    }

    @Override
    public void onScannedImage(final String result, final int type) {
        try {
            if (vibrateOnScan) {
                // Vibrates for 100 ms. Any failure here, such as a missing vibrate permission, is
                // caught and returned as an error instead of the scan result.
                Vibrator vibrator = (Vibrator) getSystemService(StringLookup.lookup(55));
                vibrator.vibrate(100);
            }

            Intent resultIntent = new Intent();
            resultIntent.putExtra(StringLookup.lookup(56), result);
            resultIntent.putExtra(StringLookup.lookup(57), type);
            setResult(RESULT_OK, resultIntent);
            closeScanner();
        } catch (Throwable t) {
            onExceptionThrown(t);
        }
    }

}
