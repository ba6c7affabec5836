/*
 * Scans with the legacy Camera API: the constructor opens the camera, and surfaceCreated sets the
 * preview size, NV21 format, focus mode and orientation, queues one frame buffer and starts the
 * preview. Each frame is posted to the view's queue and decoded. Unless a code is found or the
 * scanner is stopped, the buffer goes back to the camera, which releases the next frame. Autofocus
 * is re-triggered every second while it is supported. stop() releases everything under the same
 * monitor as the decode.
 */
package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.main.StringLookup;

public class CameraPreviewScanner extends ScannerView
{
    /**
     * The only buffer queued for frames, sized w*h*1.5 for NV21: 640x480 gives 460800 bytes.
     * Because it is the only one, the camera delivers nothing new until the previous decode
     * returns it.
     */
    private byte[] callbackBuffer;
    /**
     * RGB target for the scan rectangle, three bytes per pixel, allocated once in surfaceCreated.
     */
    private byte[] cropBuffer;
    private Camera camera = null;
    /**
     * Set by chooseFocusMode; it gates scheduleAutoFocus and the cancel in stop().
     */
    private boolean autoFocusSupported;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
    {
        @Override
        public void onPreviewFrame(final byte[] data, final Camera camera)
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    String scannedCode = null;
                    int codeType = -1;
                    try
                    {
                        synchronized (CameraPreviewScanner.this)
                        {
                            if (!stopped)
                            {
                                // The frame size is read from the camera's current parameters,
                                // which surfaceCreated set.
                                Camera.Size s = camera.getParameters().getPreviewSize();
                                int w = s.width;
                                int h = s.height;

                                if((flagCodeType & 0x02) == 0x02) {
                                    // Fills cropBuffer from the frame; the decoder then gets the
                                    // crop dimensions, not the full frame.
                                    nv21ToRgb(data, cropBuffer, w, h);
                                    Rect cropRect = getScanRect(w, h);
                                    scannedCode = QRCodeScannerSDKJNIWrapper.DecodeCrontoImage(cropBuffer, cropRect.width(), cropRect.height());
                                    if(scannedCode!=null)
                                        codeType = 2;
                                }

                                if(scannedCode==null && (flagCodeType & 0x01) == 0x01) {
                                    Rect cropRect = getScanRect(w, h);
                                    byte[] croppedRegion = cropFrame(data, w, h, cropRect);
                                    scannedCode = QRCodeScannerSDKJNIWrapper.DecodeQRImage(croppedRegion, cropRect.width(), cropRect.height());
                                    if(scannedCode!=null)
                                        codeType = 1;
                                }
                            }
                        }

                        // The buffer is handed back only when nothing was found and not stopped;
                        // otherwise frame delivery ends here.
                        if (!stopped)
                        {
                            if (scannedCode != null)
                            {
                                stopped = true;
                                callback.onScannedImage(scannedCode, codeType);
                            }
                            else camera.addCallbackBuffer(callbackBuffer);
                        }
                    }
                    catch (Exception e)
                    {
                        callback.onExceptionThrown(e);
                    }
                }
            });
        }
    };

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
    {
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            // Parameters are applied before the display is attached and the preview starts, and
            // the buffer is queued first, so the first frame has somewhere to land.
            try
            {
                Camera.Size r = choosePreviewSize(holder, camera);
                int w, h;
                w = r.width;
                h = r.height;

                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(w, h);
                parameters.setPreviewFormat(ImageFormat.NV21);
                parameters.setFocusMode(chooseFocusMode(camera));

                // Update the display orientation
                setCameraOrientation(0, camera);

                camera.setParameters(parameters);
                camera.setPreviewDisplay(holder);
                callbackBuffer = new byte[(int) (w * h * 1.5f)];

                Rect cropRect = getScanRect(w, h);
                cropBuffer = new byte[(3 * cropRect.width()) * cropRect.height()] ;

                camera.addCallbackBuffer(callbackBuffer);
                camera.startPreview();
                // Started after startPreview, because autofocus only runs on an active preview.
                scheduleAutoFocus();
            }
            catch (Exception e)
            {
                callback.onExceptionThrown(e);
            }
        }

        // Left empty: configuration happens once, in surfaceCreated.
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
        }
    };


    /**
     * Camera.open() without an id opens the first back-facing camera. The buffered preview
     * callback and the surface callback are attached before the surface can be created.
     */
    public CameraPreviewScanner(Activity hostActivity)
    {
        super(hostActivity);
        camera = Camera.open();
        camera.setPreviewCallbackWithBuffer(previewCallback);
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Tries the focus modes in order: preferred, then secondary, then fallback, and finally the
     * first supported mode. Only the first two mark autofocus as supported.
     */
    private String chooseFocusMode(Camera camera)
    {
        List<String> supportedFocusModes = camera.getParameters().getSupportedFocusModes();
        String focusMode = StringLookup.get(3158);
        boolean preferredModeSupported = supportedFocusModes.contains(focusMode);
        String fallbackMode = StringLookup.get(3159);
        String secondaryMode = StringLookup.get(3160);

        if (preferredModeSupported)
        {
            autoFocusSupported = true;
        }
        else if (supportedFocusModes.contains(secondaryMode))
        {
            focusMode = secondaryMode;
            autoFocusSupported = true;
        }
        else if (supportedFocusModes.contains(fallbackMode))
        {
            focusMode = fallbackMode;
            autoFocusSupported = false;
        }
        else
        {
            focusMode = supportedFocusModes.get(0);
            autoFocusSupported = false;
        }
        return focusMode;
    }

    /**
     * Same rule as the Camera2 variant, but without the 0.01*i tolerance. Because <= is used, ties
     * go to the later, larger size. It sorts the list returned by getParameters in place.
     */
    private Size choosePreviewSize(SurfaceHolder holder, Camera camera)
    {
        Rect r = holder.getSurfaceFrame();
        float surfaceRatio = getAspectRatio(r.width(), r.height());

        List<Size> sizes = camera.getParameters().getSupportedPreviewSizes();

        // We sort the possible preview sizes to their size, making the smallest at the beginning of the list
        Collections.sort(sizes, new Comparator<Size>()
        {
            @Override
            public int compare(Size lhs, Size rhs)
            {
                return lhs.height * lhs.width - rhs.height * rhs.width;
            }
        });

        Size goodEnoughSize = sizes.get(sizes.size() - 1);
        float targetAspectRatio = Float.MAX_VALUE;
        Size highQualitySize = null;
        float closestAspectRatio = Float.MAX_VALUE;
        final float closeEnoughAspectRatio = 0.3f;
        for (int i = 0; i < sizes.size(); i++)
        {
            Size currentSize = sizes.get(i);
            int p = currentSize.width * currentSize.height;
            float currentRatio = Math.abs(getAspectRatio(currentSize.width, currentSize.height) - surfaceRatio);

            if (p >= 320 * 240 && currentSize.width <= 1280 && currentRatio <= targetAspectRatio)
            {
                goodEnoughSize = currentSize;
                targetAspectRatio = currentRatio;
            }

            if (p >= 320 * 240 && currentSize.width <= 1280 && currentSize.width >= 640 && currentRatio <= closestAspectRatio)
            {
                highQualitySize = currentSize;
                closestAspectRatio = currentRatio;
            }
        }

        if (highQualitySize == null)
            return goodEnoughSize;
        else if ((targetAspectRatio + closeEnoughAspectRatio) < closestAspectRatio)
            return goodEnoughSize;
        else
            return highQualitySize;
    }

    /**
     * Locks the activity to the orientation that matches the current rotation. It then sets the
     * display orientation to (info.orientation - degrees + 360) % 360, which is 90 for a sensor at
     * 90 and ROTATION_0.
     */
    private void setCameraOrientation(int id, Camera camera)
    {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int defaultOrientation = getDeviceDefaultOrientation();
        boolean deviceIsLandscape = (defaultOrientation == Configuration.ORIENTATION_LANDSCAPE);

        int degrees = 0;
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        switch (rotation)
        {
            case Surface.ROTATION_0:
                degrees = 0;
                orientation = deviceIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;

            case Surface.ROTATION_90:
                degrees = 90;
                orientation = deviceIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;

            case Surface.ROTATION_180:
                degrees = 180;
                orientation = deviceIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;

            case Surface.ROTATION_270:
                degrees = 270;
                orientation = deviceIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
        }

        activity.setRequestedOrientation(orientation);

        int result = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(result);
    }

    /**
     * Each autofocus completion posts a new attempt 1000 ms later, and that attempt runs only
     * while not stopped, so the loop ends after stop().
     */
    private void scheduleAutoFocus()
    {
        if (autoFocusSupported && camera != null)
        {
            camera.autoFocus(new Camera.AutoFocusCallback()
            {
                @Override
                public void onAutoFocus(boolean success, Camera camera)
                {
                    postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                if (!stopped)
                                    scheduleAutoFocus();
                            }
                            catch (Exception e)
                            {
                                callback.onExceptionThrown(e);
                            }
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * Synchronized on the same monitor as the decode block, so it waits for a frame in progress.
     * Once it runs, that block sees stopped. A second call does nothing because camera is null.
     */
    @Override
    public
    synchronized
    void stop()
    {
        if (camera != null)
        {
            stopped = true;

            if (autoFocusSupported)
                camera.cancelAutoFocus();

            camera.stopPreview();
            camera.setPreviewCallback(null);
            getHolder().removeCallback(surfaceCallback);
            camera.release();
            camera = null;
            callbackBuffer = null;
            cropBuffer = null;
        }
    }
}
