package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.main.StringLookup;

@RunWith(RobolectricTestRunner.class)
public class QRCodeScannerTest {

    @Test
    public void withoutTheCameraPermissionTheScannerEndsWithError4503() {
        QRCodeScannerSDKActivity activity = Robolectric.buildActivity(QRCodeScannerSDKActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
        QRCodeScannerSDKException e = (QRCodeScannerSDKException) shadowOf(activity).getResultIntent()
                .getSerializableExtra(StringLookup.lookup(50));
        assertEquals(-4503, e.getErrorCode());
    }

    @Test
    public void aCameraFrameHoldingAQrCodeBecomesTheScannersResult() throws Exception {
        ActivityController<QRCodeScannerSDKActivity> controller = Robolectric.buildActivity(QRCodeScannerSDKActivity.class).create();
        QRCodeScannerSDKActivity activity = controller.get();
        CameraPreviewScanner scanner = new CameraPreviewScanner(activity);
        scanner.setImageScannerCallback(activity);
        scanner.setCodeType(1);
        activity.setContentView(scanner);
        controller.visible();

        // a grey NV21 pixel keeps its grey level in RGB
        byte[] grey = {(byte) 200, (byte) 200, (byte) 200, (byte) 200, (byte) 128, (byte) 128};
        byte[] rgb = new byte[12];
        scanner.nv21ToRgb(grey, rgb, 2, 2);
        byte[] expected = new byte[12];
        Arrays.fill(expected, (byte) 200);
        assertArrayEquals(expected, rgb);

        int w = 640, h = 480;
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, w * h, (byte) 255);
        BitMatrix code = new QRCodeWriter().encode("activation 1234", BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    frame[(y + 90) * w + x + 170] = 0;
                }
            }
        }
        Field field = CameraPreviewScanner.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(scanner);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(w, h);
        camera.setParameters(parameters);
        shadowOf(camera).invokePreviewCallback(frame);
        ShadowLooper.idleMainLooper();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("activation 1234", shadowOf(activity).getResultIntent().getStringExtra(StringLookup.lookup(56)));
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra(StringLookup.lookup(57), 0));
    }
}
