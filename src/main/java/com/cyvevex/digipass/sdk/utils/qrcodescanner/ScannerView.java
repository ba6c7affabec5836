/*
 * Abstract SurfaceView base for the camera preview scanners that QRCodeScannerSDKActivity creates;
 * subclasses supply stop() and share the code type, callback and activity set here. getScanRect
 * defines the frame region to decode: a centred square when the activity's overlay is on,
 * otherwise the whole frame. nv21ToRgb and imageToRgb convert just that region into 3 bytes per
 * pixel, and cropFrame copies a rectangle of one-byte samples.
 */
package com.cyvevex.digipass.sdk.utils.qrcodescanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.Image;
import android.view.Surface;
import android.view.SurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
abstract public class ScannerView extends SurfaceView {

    public int flagCodeType;
    public DeviceContext callback;
    public Activity activity;

    public boolean stopped = false;

    public ScannerView(Activity a) {
        super(a);
        activity = a;
    }

    /** Releases the camera. */
    public abstract void stop();

    /**
     * Always at least 1 whatever the orientation: 1920x1080 and 1080x1920 both give about 1.778; a
     * zero side yields Infinity or NaN through float division, not an exception.
     */
    public float getAspectRatio(final int width, final int height) {
        final float shortLen = Math.min(width, height);
        final float longLen = Math.max(width, height);
        return longLen / shortLen;
    }

    public Rect getScanRect(final int width, final int height) {
        // Throws ClassCastException if the view was built with any other activity.
        if (((QRCodeScannerSDKActivity) activity).isOverlayEnabled()) {
            final int shortLen = Math.min(width, height);
            final int longLen = Math.max(width, height);

            // This makes scanSize min(short side, long side / 2). For 1920x1080, 960 is not above
            // 1080, so size is 1920, scanSize 960, left 480 and top 60, giving Rect(480, 60, 1440,
            // 1020); for 3000x1000 scanSize is 1000.
            final int size = longLen / 2 > shortLen ? shortLen * 2 : longLen;
            final int scanSize = size / 2;

            final int scanLeft = (width - scanSize) / 2;
            final int scanTop = (height - scanSize) / 2;
            return new Rect(scanLeft, scanTop, scanLeft + scanSize, scanTop + scanSize);
        } else {
            return new Rect(0, 0, width, height);
        }
    }

    /**
     * Reports the natural orientation, not the current one: a phone rotated 90 degrees shows
     * landscape and yields portrait, while a tablet at rotation 0 showing landscape yields
     * landscape.
     */
    public int getDeviceDefaultOrientation() {

        Configuration config = getResources().getConfiguration();

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

        if (((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) &&
                config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                ||
                ((rotation == Surface.ROTATION_90
                        || rotation == Surface.ROTATION_270) &&
                        config.orientation == Configuration.ORIENTATION_PORTRAIT)
                ) {
            return Configuration.ORIENTATION_LANDSCAPE;
        } else {
            return Configuration.ORIENTATION_PORTRAIT;
        }

    }

    /** Sets the type of code to scan from the frames. */
    public void setCodeType(int type) {
        flagCodeType = type;
    }

    /** Sets the callback to notify when a code is found. */
    public void setImageScannerCallback(DeviceContext callback) {
        this.callback = callback;
    }

    /** Converts the scan region of an NV21 frame <code>data</code> into RGB bytes written to <code>rgb</code>.
     * <code>width</code> and <code>height</code> are the dimensions of the whole frame.
     */
    public void nv21ToRgb(byte[] data, byte[] rgb, int width, int height) {
        // NV21 stores a Y plane of width*height bytes followed by interleaved V,U pairs at half
        // resolution both ways, so chroma reads start at frameSize.
        int frameSize = width * height;
        Rect rect = getScanRect(width, height);
        int top = rect.top;
        int left = rect.left;
        int right = rect.right;
        int bottom = rect.bottom;
        int u = 0;
        int v = 0;

        for (int j = top; j < bottom; j++) {
            int y_index = j * width + left;
            // Output is packed by rect width, so rgb needs at least rect.width()*rect.height()*3
            // bytes.
            int out_index = (j - top) * rect.width();
            int uv_row = j >> 1;

            for (int i = left; i < right; i++) {
                int y = data[y_index];

                if (y < 0) y = y + 256; // handle signed <-> unsigned transformation

                if ((i & 1) != 1) { // one chroma pair serves two columns, so read it on the even one
                    // For pixel x=7, y=5 in a 640-wide frame, the V byte sits at 2*640 + frameSize
                    // + 6 and the U byte follows it.
                    int uv_index = uv_row * width + frameSize + (i >> 1) * 2;
                    v = data[uv_index];
                    // Both branches give the unsigned byte minus 128: byte 0x80 reads as -128 and
                    // becomes 0, byte 0x7F reads as 127 and becomes -1.
                    if (v < 0) v = v + 128; // handle signed <-> unsigned transformation
                    else v = v - 128;
                    uv_index++;
                    u = data[uv_index];
                    if (u < 0) u = u + 128; // handle signed <-> unsigned transformation
                    else u = u - 128;
                }

                // shifts approximate the conversion factors
                int red = y + u + (u >> 2) + (u >> 3) + (u >> 5);
                if (red < 0) red = 0;
                else if (red > 255) red = 255;

                int green = y - (v >> 2) + (v >> 4) + (v >> 5) - (u >> 1) + (u >> 3) + (u >> 4) + (u >> 5);
                if (green < 0) green = 0;
                else if (green > 255) green = 255;

                int blue = y + v + (v >> 1) + (v >> 2) + (v >> 6);
                if (blue < 0) blue = 0;
                else if (blue > 255) blue = 255;

                int rgb_index = out_index * 3;
                rgb[rgb_index] = (byte) blue;
                rgb[rgb_index + 1] = (byte) green;
                rgb[rgb_index + 2] = (byte) red;
                y_index++;
                out_index++;
            }
        }
    }

    /** Converts the scan region of an android Image (YUV) to RGB bytes written to <code>rgbBuffer</code>. */
    public void imageToRgb(Image image, byte[] rgbBuffer) {
        final int w = image.getWidth();
        final int h = image.getHeight();

        // Planes 0, 1 and 2 are read as Y, U and V, as in YUV_420_888, and each buffer is copied
        // into an array before the loop.
        final ByteBuffer ybuf = image.getPlanes()[0].getBuffer();
        final ByteBuffer ubuf = image.getPlanes()[1].getBuffer();
        final ByteBuffer vbuf = image.getPlanes()[2].getBuffer();
        byte[] yarr = new byte[ybuf.remaining()];
        ((Buffer) ybuf).rewind();
        ybuf.get(yarr);
        byte[] uarr = new byte[ubuf.remaining()];
        ((Buffer) ubuf).rewind();
        ubuf.get(uarr);
        byte[] varr = new byte[vbuf.remaining()];
        ((Buffer) vbuf).rewind();
        vbuf.get(varr);
        // Plane 2's strides index both chroma arrays, so U and V must share one layout; Y uses its
        // own row stride to skip row padding.
        final int pixelStride = image.getPlanes()[2].getPixelStride();
        final int rowStride = image.getPlanes()[2].getRowStride();
        final int yRowStride = image.getPlanes()[0].getRowStride();

        Rect rect = getScanRect(w, h);
        int top = rect.top;
        int left = rect.left;
        int right = rect.right;
        int bottom = rect.bottom;

        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int rgbIndex = ((y - top) * rect.width()) + (x - left);
                // Chroma is at half resolution: for y=5, x=7, rowStride 960 and pixelStride 2 the
                // index is 2*960 + 3*2 = 1926.
                int index = (y >> 1) * rowStride + (x >> 1) * pixelStride;
                int yp = yarr[y * yRowStride + x];
                int v = varr[index];
                int u = uarr[index];
                if (yp < 0) yp = yp + 256; // handle signed <-> unsigned transformation
                if (u < 0) u = u + 128; // handle signed <-> unsigned transformation
                else u = u - 128;
                if (v < 0) v = v + 128; // handle signed <-> unsigned transformation
                else v = v - 128;

                // shifts approximate the conversion factors
                int rt = yp + v + (v >> 2) + (v >> 3) + (v >> 5);
                if (rt < 0) rt = 0;
                else if (rt > 255) rt = 255;

                int g = yp - (u >> 2) + (u >> 4) + (u >> 5) - (v >> 1) + (v >> 3) + (v >> 4) + (v >> 5);
                if (g < 0) g = 0;
                else if (g > 255) g = 255;

                int b = yp + u + (u >> 1) + (u >> 2) + (u >> 6);
                if (b < 0) b = 0;
                else if (b > 255) b = 255;

                // Bytes go out red, green, blue, unlike the blue-first order of nv21ToRgb.
                rgbBuffer[rgbIndex * 3] = (byte) rt;
                rgbBuffer[rgbIndex * 3 + 1] = (byte) g;
                rgbBuffer[rgbIndex * 3 + 2] = (byte) b;
            }
        }
    }

    /**
     * Copies one byte per pixel from the rect of a row-major frame, such as the NV21 Y plane, into
     * a packed array: with frameWidth 10 and Rect(2,1,4,3), out is data[12], data[13], data[22],
     * data[23].
     */
    public byte[] cropFrame(byte[] data, int frameWidth, int frameHeight, Rect rect) {

        byte[] out = new byte[rect.width() * rect.height()];

        for (int y = rect.top; y < rect.bottom; y += 1) {
            int idx = y * frameWidth;
            int idxOut = (y - rect.top) * rect.width();
            for (int x = rect.left; x < rect.right; x += 1) {
                out[(x - rect.left) + idxOut] = data[x + idx];
            }
        }

        return out;

    }

}
