package com.cyvevex.digipass.sdk.utils.qrcodescanner.viewfinder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

/**
 * Overlay for the camera preview: it fills the parent view with a color and
 * clears a centered square through which the preview stays visible.
 */
public class ViewfinderOverlay extends View {

    /** The width and height of the clear square. */
    private int circleSize;

    /** The left, top, right and bottom bounds of the clear square. */
    private int left, top, right, bottom;

    /** The width of the view (gotten from its parent). */
    private int viewWidth;

    /** The height of the view (gotten from its parent). */
    private int viewHeight;

    /** The drawable the defines the design of the middle of the overlay (clear). */
    private ShapeDrawable clearMask = new ShapeDrawable(new RectShape());

    /** The drawable that is drawn around the mask. */
    private ShapeDrawable background;

    /**
     * Constructor.
     *
     * @param context The current context.
     * @param transparency The color drawn around the clear square.
     */
    public ViewfinderOverlay(Context context, int transparency) {

        super(context);

        // With FILL_AND_STROKE, half of the 8-pixel stroke lies outside the bounds, so the cleared
        // area is 4 pixels wider than the bounds on each side.
        clearMask.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        clearMask.getPaint().setStrokeWidth(8);
        clearMask.getPaint().setAntiAlias(true);
        clearMask.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        background = new ShapeDrawable(new RectShape());
        background.getPaint().setColor(transparency);
    }

    /** Will draw the overlay design on the parent view. */
    @Override
    public void onDraw(Canvas canvas) {
        
        // The size is read from the parent on every draw, so the square follows layout and
        // rotation changes. The parent must be a View, or this cast throws.
        viewWidth = ((View) this.getParent()).getWidth();
        viewHeight = ((View) this.getParent()).getHeight();

        // We want the ratio to be correct in any orientation.
        circleSize = Math.max(viewWidth, viewHeight);
        // For a 1080x1920 parent, half of 1920 is 960, which fits in 1080, so the side is 960. For
        // 1000x3000, 1500 does not fit, so the size becomes 1998, which is halved to 999.
        if((circleSize / 2) > Math.min(viewWidth, viewHeight))
            circleSize = 2 * Math.min(viewWidth, viewHeight) - 2;
        
        // We also want the width and height of the square to be exactly the same.
        circleSize /= 2;
        left = (viewWidth - circleSize) / 2;
        top = (viewHeight - circleSize) / 2;
        right = left + circleSize;
        bottom = top + circleSize;

        clearMask.setBounds(left, top, right, bottom);
        background.setBounds(0, 0, viewWidth, viewHeight);

        // The background must be drawn first. The CLEAR-mode mask then erases the square from it;
        // in the reverse order nothing would be cleared.
        background.draw(canvas);
        clearMask.draw(canvas);
    }
}
