/*
 * Streams the back-facing camera through the Camera2 API into this view's surface and a YUV
 * ImageReader, and hands frames to the native decoders until one returns a code. The first
 * surfaceChanged after surface creation picks the camera, sizes the reader and the surface, and
 * returns. A later call opens the camera under cameraLock. onOpened builds a session over both
 * surfaces, onConfigured starts a repeating preview request, and imageListener posts each decode
 * to the view's queue. stop() waits on cameraLock, then closes the device, session and reader. The
 * session's onClosed ends the background thread.
 */
package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import app.main.StringLookup;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2PreviewScanner extends ScannerView
{
    /**
     * Single permit taken just before openCamera and given back in onOpened, onDisconnected or
     * onError, or if openCamera throws. stop() blocks on it, so it never tears down while an open
     * is still pending.
     */
    private Semaphore cameraLock = new Semaphore(1);
    /**
     * YUV_420_888 reader holding at most 3 images. It is created once the back camera is found and
     * closed by stop() or by the session's onClosed.
     */
    private ImageReader imageReader;
    /**
     * Looper thread that receives camera, session and image-available callbacks. It is started in
     * the constructor and quit either in onClosed or, when no session exists, directly in stop().
     */
    private Handler backgroundHandler;
    private HandlerThread backgroundThread;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    /**
     * Non-null once a back camera has been chosen; it decides whether surfaceChanged selects a
     * camera or opens it.
     */
    private String cameraId;
    /**
     * Static, so shared by every instance: true from the moment a decode is posted until it
     * finishes, and frames arriving meanwhile are discarded.
     */
    private static boolean processing;

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
    {
        @Override
        public void surfaceCreated(SurfaceHolder holder)
        {
            // Forces the next surfaceChanged to redo camera selection and sizing for the new
            // surface.
            cameraId = null;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            if (stopped) return; // do nothing once stopped
            try
            {
                CameraManager manager = (CameraManager) activity.getSystemService(StringLookup.get(3168));

                // Identify the camera to be used
                if (cameraId == null)
                {
                    // Obtain the list of the device's built-in cameras
                    String[] devicesCameras = manager.getCameraIdList();

                    // Takes the first camera whose lens faces back; any later back camera is
                    // ignored.
                    for (String idScanned : devicesCameras)
                    {
                        CameraCharacteristics chars = manager.getCameraCharacteristics(idScanned);

                        if(chars.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK)
                        {
                            cameraId = idScanned;

                            StreamConfigurationMap map = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                            // The camera is found: the size of the ImageReader and the surface can be done
                            Size chosenSize = chooseOptimalSize(holder, map.getOutputSizes(SurfaceHolder.class));

                            // The listener runs on backgroundHandler, so image arrivals never
                            // block the thread that posts the decode work.
                            imageReader = ImageReader.newInstance(chosenSize.getWidth(), chosenSize.getHeight(), ImageFormat.YUV_420_888, 3);
                            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);

                            // Returning after this leaves opening the camera to the next
                            // surfaceChanged call, which finds cameraId already set.
                            getHolder().setFixedSize(chosenSize.getWidth(), chosenSize.getHeight());

                            return; // the camera was found. Everything can stop.
                        }
                    }
                    // If the execution enters here, then the camera id is still null and it means that there was no back camera
                    callback.onExceptionThrown(new QRCodeScannerSDKException(-4502));
                    return;
                }

                // Here the camera ID is found. Have everything been done before? If yes, then do nothing
                if (cameraDevice != null) return;

                // We will open the camera, but the guarantee to be able to close it when needed must be acquired.
                if (!stopped && cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS))
                {
                    // If openCamera throws, the permit is released before rethrowing; otherwise
                    // stop() would wait forever. If tryAcquire times out after 2500 ms, the camera
                    // is not opened and nothing is reported.
                    try
                    {
                        manager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
                    }
                    catch (Exception e)
                    {
                        cameraLock.release();
                        throw e;
                    }
                }
            }
            catch (CameraAccessException e)
            {
                if (callback != null) callback.onExceptionThrown(e);
            }
            catch (Exception e)
            {
                if (callback != null) callback.onExceptionThrown(e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder)
        {
            // Unregisters this callback, so a later surface on this view reaches none of these
            // methods.
            holder.removeCallback(this);
        }
    };

    public final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onOpened(CameraDevice device)
        {
            // Released once the device is stored, so a stop() waiting on the lock can run as soon
            // as the open has settled.
            cameraDevice = device;
            cameraLock.release();
            // The session targets both the on-screen surface and the reader, and its callbacks run
            // on backgroundHandler.
            try
            {

                // Opening a new session on the camera
                // The session will start capturing right when created.
                device.createCaptureSession(
                        Arrays.asList(getHolder().getSurface(), imageReader.getSurface()),
                        sessionStateCallback,
                        backgroundHandler
                );
            }
            catch (CameraAccessException e)
            {
                if (callback != null) callback.onExceptionThrown(e);
            }
            catch (Exception e)
            {
                if (callback != null) callback.onExceptionThrown(e);
            }
        }

        @Override
        public void onDisconnected(CameraDevice device)
        {
            // Gives back the permit the pending open took, so stop() can proceed. The device is
            // closed here but cameraDevice is not assigned.
            cameraLock.release();
            device.close();
            if (callback != null)
                callback.onExceptionThrown(new QRCodeScannerSDKException(-4502));
        }

        @Override
        public void onError(CameraDevice device, int error)
        {
            // Same handling as a disconnect; the error value is not passed on, and -4502 is
            // reported instead.
            cameraLock.release();
            device.close();
            if (callback != null)
                callback.onExceptionThrown(new QRCodeScannerSDKException(-4502));
        }
    };

    public final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback()
    {
        @Override
        public void onConfigured(CameraCaptureSession session)
        {
            try
            {
                // Store the session object and start a repeating capture request
                captureSession = session;
                SurfaceHolder holder = getHolder();
                // With no holder, -4500 is reported and no capture starts.
                if (holder != null)
                {
                    // Adding both surfaces as targets sends every repeated frame to the screen and
                    // to imageReader.
                    CaptureRequest.Builder builder = session.getDevice().createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    builder.addTarget(holder.getSurface());
                    builder.addTarget(imageReader.getSurface());

                    // Locks the activity to its current orientation and sets JPEG_ORIENTATION on
                    // the request before it is built.
                    setAndLockCameraOrientation(builder);
                    // Repeats until the session closes; no per-capture callback is registered.
                    session.setRepeatingRequest(builder.build(), null, backgroundHandler);
                }
                else if (callback != null)
                    callback.onExceptionThrown(new QRCodeScannerSDKException(-4500));
            }
            catch (CameraAccessException e)
            {
                if (callback != null) callback.onExceptionThrown(e);
            }
            catch (Exception e)
            {
                if (callback != null) callback.onExceptionThrown(e);
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session)
        {
            if (callback != null)
                callback.onExceptionThrown(new QRCodeScannerSDKException(-4502));
        }

        @Override
        public void onClosed(CameraCaptureSession session)
        {
            // Session callbacks arrive on backgroundHandler, so this normally runs on
            // backgroundThread itself. There a join would wait on its own thread forever, so the
            // check skips it. quitSafely still lets messages that are already due finish.
            captureSession = null;
            backgroundThread.quitSafely();
            try
            {
                if (Thread.currentThread() != backgroundThread)
                    backgroundThread.join();
            }
            catch (InterruptedException e)
            {
                if (callback != null) callback.onExceptionThrown(e);
            }
            // stop() may already have closed and cleared the reader, hence the null check.
            if (imageReader != null) imageReader.close();
        }
    };

    /**
     * Runs on backgroundThread for each new frame. It keeps at most one decode queued or running,
     * and empties the reader when busy.
     */
    public final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(final ImageReader reader) {

            try {
                if (processing)
                    // Unless the ImageReader is dropping the current image, it is good to
                    // consume it right away, otherwise it's going to hold it for a while
                    // thus no new frame can be received
                {
                    Image image = reader.acquireLatestImage();
                    if (image != null)
                        image.close();
                    return;
                }

                // Set before posting, so every frame that arrives while this decode waits or runs
                // is dropped above. It is cleared at the end of the runnable even after an
                // exception, because the catch sits inside.
                processing = true;
                // The decode runs on the view's message queue, not on backgroundThread.
                post(new Runnable()
                {

                    @Override
                    public void run() {

                        String scannedCode = null;
                        Image image = null;
                        int codeType = -1;
                        try
                        {
                            // Holds this scanner's monitor for the whole decode, so anything
                            // synchronizing on the instance waits for the frame to finish.
                            synchronized (Camera2PreviewScanner.this)
                            {
                                if (!stopped)
                                {
                                    // acquireLatestImage returns the newest frame and drops older
                                    // queued ones, so a backlog is never decoded.
                                    image = reader.acquireLatestImage();
                                    if (image != null) {

                                        int w = image.getWidth();
                                        int h = image.getHeight();

                                        // Bit 0x02 enables the Cronto decoder on an RGB copy of
                                        // the scan rectangle, and bit 0x01 enables the QR decoder
                                        // on luminance. With both bits set, QR is tried only when
                                        // Cronto found nothing, and codeType records which one
                                        // succeeded.
                                        if((flagCodeType & 0x02) == 0x02) {
                                            Rect cropRect = getScanRect(w, h);
                                            // Three bytes per pixel of the scan rectangle: a
                                            // 400x300 crop needs 360000 bytes.
                                            byte[] rgb = new byte[cropRect.width() * 3 * cropRect.height()];
                                            imageToRgb(image, rgb);
                                            scannedCode = QRCodeScannerSDKJNIWrapper.DecodeCrontoImage(rgb, cropRect.width(), cropRect.height());
                                            if (scannedCode != null)
                                                codeType = 2;
                                        }

                                        if(scannedCode==null && (flagCodeType & 0x01) == 0x01) {
                                            int areaDataLength = w * h; // one byte per pixel, without row padding

                                            byte[] yPlane = new byte[areaDataLength];

                                            // Plane 0 of YUV_420_888 is luminance. Its rows may be
                                            // padded to rowStride, so they are copied one by one
                                            // into a tightly packed array. With w 640 and
                                            // rowStride 704, row 2 is read from offset 1408 and
                                            // written at 1280.
                                            Image.Plane plane = image.getPlanes()[0];
                                            ByteBuffer buffer = plane.getBuffer();
                                            int rowStride = plane.getRowStride();
                                            ((Buffer) buffer).rewind();
                                            for (int row = 0; row < h; row++)
                                            {
                                                int start = row * rowStride;
                                                // A short final row copies only what remains, and
                                                // the unfilled bytes of yPlane stay zero.
                                                if (start >= buffer.limit()) break;
                                                ((Buffer) buffer).position(start);
                                                buffer.get(yPlane, row * w, Math.min(w, buffer.remaining()));
                                            }

                                            // cropFrame receives the packed plane, so its width
                                            // argument is w rather than rowStride.
                                            Rect cropRect = getScanRect(w, h);
                                            byte[] croppedRegion = cropFrame(yPlane, w, h, cropRect);
                                            scannedCode = QRCodeScannerSDKJNIWrapper.DecodeQRImage(croppedRegion, cropRect.width(), cropRect.height());
                                            if (scannedCode != null)
                                                codeType = 1;
                                        }
                                    }
                                }
                            }

                            // stopped is set before the callback, so frames finishing later are
                            // not reported.
                            if (!stopped && scannedCode != null)
                            {
                                stopped = true;
                                callback.onScannedImage(scannedCode, codeType);
                            }
                        }
                        catch (Exception e)
                        {
                            if (callback != null) callback.onExceptionThrown(e);
                        }
                        // Closing returns the image to the reader; with only 3 slots, images left
                        // open would stall delivery.
                        if (image != null) image.close();
                        processing = false;
                    }
                });
            } catch (Exception e)
            {
                // The field is read once into a local, so stop() clearing it between the check and
                // the call does not matter.
                DeviceContext callback=Camera2PreviewScanner.this.callback;
                if (callback != null)
                    callback.onExceptionThrown(e);
            }
        }
    };

    static
    {
        // Loads this class's StringLookup entries before any constructor or callback asks for
        // them.
        StringLookup.load(Camera2PreviewScanner.class, 84);
    }

    /**
     * Registers the surface callback and starts backgroundThread, so backgroundHandler exists
     * before any surfaceChanged can pass it to the reader or to openCamera.
     */
    public Camera2PreviewScanner(Activity hostActivity)
    {
        super(hostActivity);
        try
        {
            CameraManager m = (CameraManager) activity.getSystemService(StringLookup.get(3027));
            getHolder().addCallback(surfaceCallback);

            backgroundThread = new HandlerThread(StringLookup.get(3028));
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        catch (Exception e)
        {
            if (callback != null)
                callback.onExceptionThrown(e);
        }
    }

    /**
     * Maps the display rotation to degrees and to the fixed activity orientation that matches it,
     * so the screen cannot rotate while scanning. It then stores (sensor orientation - degrees +
     * 360) % 360 as JPEG_ORIENTATION. deviceIsLandscape swaps the mapping for devices whose
     * natural orientation is landscape. Nothing happens while cameraId is null.
     */
    private void setAndLockCameraOrientation(CaptureRequest.Builder builder)
    {
        int degrees = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        int defaultOrientation = getDeviceDefaultOrientation();
        boolean deviceIsLandscape = defaultOrientation == Configuration.ORIENTATION_LANDSCAPE;

        try
        {
            if (cameraId != null)
            {
                CameraManager manager = (CameraManager) activity.getSystemService(StringLookup.get(3029));
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                int cameraOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);

                switch (rotation) {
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

                // Example: sensor 90 at ROTATION_270 gives (90 - 270 + 360) % 360 = 180; sensor 90
                // at ROTATION_90 gives 0.
                int result = (cameraOrientation - degrees + 360) % 360;
                builder.set(CaptureRequest.JPEG_ORIENTATION, result);
            }
        }
        catch (CameraAccessException e)
        {
            if (callback != null)
                callback.onExceptionThrown(e);
        }
    }

    /**
     * Blocks until any pending open has settled, then marks the scanner stopped and closes the
     * device, session and reader. The reader's images are closed only after the device and session
     * are closed. cameraLock is released in finally, even on failure.
     */
    @Override
    public void stop()
    {
        try
        {
            cameraLock.acquire();
            stopped = true;
            if (cameraDevice != null)
            {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (captureSession != null)
            {
                captureSession.close();
                captureSession = null;
            }
            else if (backgroundThread != null)
                backgroundThread.quitSafely();
            if (getHolder() != null)
                getHolder().setFixedSize(0, 0);
            if (imageReader != null)
            {
                imageReader.close();
                imageReader = null;
            }
            // Later error paths that check callback for null report nothing once it is cleared.
            callback = null;
        }
        catch (Exception e)
        {
            if (callback != null)
                callback.onExceptionThrown(e);
        }
        finally
        {
            cameraLock.release();
        }
    }

    /**
     * Sorts sizes by area in ascending order and tracks two candidates. Both must have an area of
     * at least 76800 and a width of no more than 1280; the high-quality one also needs a width of
     * at least 640. A size replaces a candidate when its ratio gap is at most the best gap so far
     * plus 0.01*i, so larger sizes may win with a slightly worse match. Example: gaps of 0.0 and
     * 0.25 return the high-quality size, but 0.0 and 0.4 return the good-enough one, since 0.3 <
     * 0.4.
     */
    private Size chooseOptimalSize(SurfaceHolder holder, Size[] sizes) {
        Rect r = holder.getSurfaceFrame();
        float surfaceRatio = getAspectRatio(r.width(), r.height());

        List<Size> sizeList = Arrays.asList(sizes);

        // We sort the possible preview sizes to their size, making the smallest at the beginning of the list
        Collections.sort(sizeList, new Comparator<Size>() {
            @Override
            public int compare(Size lhs, Size rhs) {
                return lhs.getHeight() * lhs.getWidth() - rhs.getHeight() * rhs.getWidth();
            }
        });

        // This default is used only if no size qualifies: it is the largest size.
        Size goodEnoughSize = sizeList.get(sizeList.size() - 1);
        // 1024 serves as "no candidate yet"; any real gap falls below it.
        float targetAspectRatio = 1024.0f;
        Size highQualitySize = null;
        float closestAspectRatio = 1024.0f;
        float closeEnoughAspectRatio = 0.3f;

        for (int i = 0; i < sizeList.size(); i++) {

            Size currentSize = sizeList.get(i);
            long p = currentSize.getWidth() * currentSize.getHeight();
            float currentAspectRatio = Math.abs(getAspectRatio(currentSize.getWidth(), currentSize.getHeight()) - surfaceRatio);

            if (p >= 320 * 240 && currentSize.getWidth() <= 1280
                    && currentAspectRatio <= targetAspectRatio + 0.01f * i)
            {
                goodEnoughSize = currentSize;
                targetAspectRatio = currentAspectRatio;
            }

            if (p >= 320 * 240 && currentSize.getWidth() <= 1280
                    && currentSize.getWidth() >= 640
                    && currentAspectRatio <= closestAspectRatio + 0.01f * i)
            {
                highQualitySize = currentSize;
                closestAspectRatio = currentAspectRatio;
            }
        }

        if (highQualitySize == null)
            return goodEnoughSize;
        else if ((targetAspectRatio + closeEnoughAspectRatio) < closestAspectRatio)
            return goodEnoughSize;
        else
            return highQualitySize;
    }
}
