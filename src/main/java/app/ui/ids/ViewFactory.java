package app.ui.ids;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.exception.WrappedException;
import app.main.StringLookup;
import app.model.style.Color2;
import app.server.message.LeveledDescriptor;
import app.ui.builder.Padding;
import app.ui.builder.ScaledBackgroundDrawable;
import app.ui.constants.UiConstants;

import com.telstrabusinessandenterprise.securitymobiletoken.R;
import com.cyvevex.digipass.mobile.android.core.DPMobileApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ViewFactory implements UiConstants {

    @SuppressLint("NewApi")
    public static void addProgressRow(ProgressBar progressBar, LeveledDescriptor model, LinearLayout mainLayout, int max, boolean animate, ArrayList<View> animatedProgressBarList) {
        LinearLayout progressLayout = new LinearLayout(DPMobileApplication.getCurrentActivity());
        progressLayout.setOrientation(LinearLayout.VERTICAL);
        progressLayout.setLayoutParams(matchParams);

        //progress bar
        progressBar.setMax(max);
        // The text is parsed by Color.parseColor below, so toHexColor must return a form that
        // parseColor accepts.
        final String otpColor = toHexColor(model.getProvider().getRed(), model.getProvider().getGreen(), model.getProvider().getBlue());

        // Eight radii, an x and y pair for each of the four corners, all 5 pixels.
        float[] outerR = new float[]{5, 5, 5, 5, 5, 5, 5, 5};

        RoundRectShape smooth = new RoundRectShape(outerR, null, null);

        ShapeDrawable dr = new ShapeDrawable(smooth);//shape drawable
        dr.getPaint().setColor(Color.parseColor(otpColor));

        // Clipped horizontally from the left, so the colored shape covers progress/max of the
        // width. For example, 30 of 60 fills the left half.
        ClipDrawable d = new ClipDrawable(dr, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressBar.setProgressDrawable(d);

        //the themed getDrawable overload is used from API 22 on
        Drawable drawableBackground;
        if (Build.VERSION.SDK_INT < 22) {//Build.VERSION_CODES.LOLLIPOP_MR1
            drawableBackground = DPMobileApplication.getCurrentActivity().getResources().getDrawable(android.R.drawable.progress_horizontal);
        } else {
            drawableBackground = DPMobileApplication.getCurrentActivity().getResources().getDrawable(android.R.drawable.progress_horizontal, null);
        }
        // setBackground exists only from API 16, so older releases need setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {//Build.VERSION_CODES.JELLY_BEAN
            progressBar.setBackgroundDrawable(drawableBackground);
        } else {
            progressBar.setBackground(drawableBackground);
        }

        progressBar.setId(R.id.progress_bar);
        progressLayout.addView(progressBar);

        if (!com.cyvevex.digipass.sdk.utils.utilities.b_2.e(model.getTarget().getText())) {
            //label below the progress bar
            TextView progressIndicator = new TextView(DPMobileApplication.getCurrentActivity());
            progressIndicator = app.ui.builder.ViewFactory.createLabel(DPMobileApplication.getCurrentActivity(), model.getTarget().getText(), model.getTarget().getStyle(), null);
            progressLayout.addView(progressIndicator);
            ViewIdResolver.applyStringId(progressIndicator, model.getName());
        }

        mainLayout.addView(progressLayout);

        if (animate) {
            // The whole row layout is recorded, not the bar alone.
            animatedProgressBarList.add(progressLayout);
        }
    }

    /**
     * Integer.toHexString gives one digit for 0-15 and two for 16-255; for example, 10 gives "a"
     * and 200 gives "c8". Values above 255 give three or more digits and are not shortened.
     */
    public static String toHexColor(int r, int g, int b) {
        String hexRed = Integer.toHexString(r);
        String hexGreen = Integer.toHexString(g);
        String hexBlue = Integer.toHexString(b);

        if (hexRed.length() == 1)//single hex digit: prefix it
            hexRed = StringLookup.lookup(6584) + hexRed;
        if (hexGreen.length() == 1)//single hex digit: prefix it
            hexGreen = StringLookup.lookup(6584) + hexGreen;
        if (hexBlue.length() == 1)//single hex digit: prefix it
            hexBlue = StringLookup.lookup(6584) + hexBlue;

        return StringLookup.lookup(6585) + hexRed + hexGreen + hexBlue;
    }

	/** 
	* Gets a linear layout to hold all the views displayed. 
	* @param scroller: 
	*            The view group to place the view in. 
	* @param backgroundFile: 
	*            The path to the file to be used as background image. Can be null. 
	* @param backgroundColor:
	*            The background color in case there is no background image. Can be null. 
	* @param scalingMode: how the background image is placed
	* @param vAlign: true to set views to be vertically centered or filled (depending on actualHeightNeeded). 
	* @param actualHeightNeeded: 
	*            true to give the scroll view match-parent layout params and to fill vertically. 
	* @return 
	*            The layout to add views to. 
	* @throws WrappedException 
	*/ 
	@SuppressLint("NewApi")
	public static LinearLayout createScrollLayout(ViewGroup scroller, String backgroundFile, Color2 backgroundColor, String scalingMode, boolean vAlign, boolean actualHeightNeeded)
            throws WrappedException
	{
		Activity activity = DPMobileApplication.getCurrentActivity();
		ScrollView v = new ScrollView(activity);
		if (actualHeightNeeded)
		{
			v.setLayoutParams(matchParams);
		}
		
		// This layout is returned as is only when neither a background file nor a color is given.
		// In that case neither it nor the scroll view is attached to scroller.
		LinearLayout res = new LinearLayout(activity);
		res.setOrientation(LinearLayout.VERTICAL);
		res.setLayoutParams(UiConstants.matchParams);
		
		// The resulting nesting is scroller > v2 > bg > scroll view > column layout. The image is
		// drawn on bg, behind the scroll view, so it stays fixed while the content scrolls.
		if (backgroundFile != null)
		{
			BitmapDrawable drawable = loadAssetBitmap(backgroundFile);

			LinearLayout bg = new LinearLayout(activity);
			bg.setOrientation(LinearLayout.VERTICAL);
			bg.setLayoutParams(UiConstants.matchParams);
			if (vAlign)
			{
				bg.setGravity(Gravity.CENTER_VERTICAL);
				if (actualHeightNeeded)
				{
					// setGravity replaces the earlier value, so with actualHeightNeeded the
					// centering gives way to fill.
					bg.setGravity(Gravity.FILL_VERTICAL);
				}
			}


			LinearLayout v2 = new LinearLayout(activity);
			v2.setOrientation(LinearLayout.VERTICAL);
			v2.setLayoutParams(UiConstants.matchParams);
			ScaledBackgroundDrawable back = new ScaledBackgroundDrawable(bg, drawable, scalingMode);
			// backgroundColor is read here with no null check, so it must be set whenever
			// scalingMode matches the looked-up mode.
			if (StringLookup.lookup(6583).equals(scalingMode)) 
			{
				v2.setBackgroundColor(Color.rgb(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue()));
			}
			if (Build.VERSION.SDK_INT < 16) {
				bg.setBackgroundDrawable(back);
			} else {
				bg.setBackground(back);
			}
			// Kept transparent so the image on bg shows through.
			v.setBackgroundColor(Color.TRANSPARENT);
			v.setScrollbarFadingEnabled(true);
			bg.addView(v);
			v2.addView(bg);
			// Replaces the layout created above, which is then dropped.
			res = createColumnLayout(activity);
			res.setBackgroundColor(Color.TRANSPARENT);
			v.addView(res);
			scroller.addView(v2);
		}
		else if (backgroundColor != null)
		{
			v.setBackgroundColor(Color.rgb(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue()));
			v.setScrollbarFadingEnabled(false);
			res = createColumnLayout(activity);
			v.addView(res);

			applyBackgroundColor(backgroundColor, res);
			scroller.addView(v);
		}

		if (vAlign)
		{
			res.setGravity(Gravity.CENTER_VERTICAL);
			if (actualHeightNeeded)
			{
				// As above, this replaces the centering rather than adding to it.
				res.setGravity(Gravity.FILL_VERTICAL);
			}
		}

		return res; 
	}
	/** 
	* Sets the given color as the background of the view group. 
	* @param backgroundColor 
	*            The background color. 
	* @param scroller 
	*            The view group to color. 
	*/ 
	public static void applyBackgroundColor(Color2 backgroundColor, ViewGroup scroller){ 
		scroller.setBackgroundColor(Color.rgb(backgroundColor.getRed(), backgroundColor.getGreen(), backgroundColor.getBlue()));
	} 
	/** 
	* Gets a linear layout to hold all the views displayed. 
	* @param context 
	*            The activity context
	* @return 
	*            The layout to be filled with buttons, input fields, etc. 
	*/ 
	private static LinearLayout createColumnLayout(Context context)
	{
		LinearLayout bgLayout = new LinearLayout(context);
		bgLayout.setOrientation(LinearLayout.VERTICAL);
		bgLayout.setBackgroundColor(Color.TRANSPARENT);
		bgLayout.setHorizontalGravity(Gravity.FILL_HORIZONTAL);
		Padding.applyTo(bgLayout, tinyPadding);
		bgLayout.setLayoutParams(defaultRowParams);
		bgLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		return bgLayout;
	}

	/** 
	* Loads an asset resource into a bitmap drawable. 
	* @param file 
	*            The path of the asset resource. 
	* @return 
	*            The bitmap drawable. 
	* @throws WrappedException 
	*/ 
	public static BitmapDrawable loadAssetBitmap(String file) throws WrappedException
	{
		InputStream ais = null;
		try
		{
            // The file name is appended to the looked-up asset prefix.
            ais = DPMobileApplication.getAssetManager().open(StringLookup.lookup(6581)+file);
			// This constructor decodes the whole stream before returning, so the stream can be
			// closed in finally.
			BitmapDrawable drawable = new BitmapDrawable(DPMobileApplication.getCurrentActivity().getResources(), ais);
			return drawable;
		}
		catch (IOException ex)
		{
			throw new WrappedException(StringLookup.lookup(6582) + file, ex);
		}
		finally
		{
            if (ais != null) {
                try {
                    ais.close();
                } catch (IOException ioe) {
                    // An exception thrown here replaces the drawable being returned, or the open
                    // or decode error already in flight.
                    throw new WrappedException(StringLookup.lookup(6580), ioe);
                }
            }
		}
	}

	// Maps the screen density to a size bucket.
	public static int getDensityBucket(DisplayMetrics metrics) {
        // Upper bounds are inclusive. For example, 160 dpi gives 40, 161 gives 100, and 420 gives
        // 300.
        int screenDensity = metrics.densityDpi;
        int bucket;
        if (screenDensity <= 120) {//ldpi
            bucket = 25;
        } else if (screenDensity <= 160) {//mdpi
            bucket = 40;
        } else if (screenDensity <= 240) {//hdpi
            bucket = 100;
        } else if (screenDensity <= 320) {//xhdpi
            bucket = 150;
        } else if (screenDensity <= 480) {//xxhdpi
            bucket = 300;
        } else {//above 480
            bucket = 600;
        }
        return bucket; 
    }

	// Scales the value by the application's percentage factor, rounded to the nearest integer.
    public static int scaleForDisplay(int actualDp) {
        double density = DPMobileApplication.getDensityDpi();
        // Adding 0.5 before the cast rounds halves up for non-negative results; for example, 33 at
        // 150 gives 49.5 + 0.5 = 50. Negative results round toward zero instead, so -4.5 gives -4.
        return (int) ((actualDp * (density / 100)) + 0.5);
    }
}
