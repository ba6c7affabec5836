package app.ui.builder;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Style the span of characters with the  specified typeface
 *
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;
    private final Integer style;
    private final Float textSize;

    /** 
     * Applies the {@link Typeface}, the optional style and the optional text size to a span.
     */
    public TypefaceSpan(Typeface typeface, Integer textStyle, Float newTextSize) {
        this.typeface = typeface;
        this.style = textStyle;
        this.textSize = newTextSize;
    }

    @Override
    public void updateDrawState(TextPaint p) {
    	applyToPaint(p);
    }
    

    @Override
    public void updateMeasureState(TextPaint p) {
        applyToPaint(p);
    }

    /**
     * Measuring and drawing both call this, so layout width and rendered glyphs use the same
     * typeface and size. If they differed, text could clip or overlap.
     */
    private void applyToPaint(TextPaint p) {
    	if (style != null) {
			// Derives the styled variant, such as Typeface.BOLD, from the given typeface.
			Typeface old = Typeface.create(typeface, style);
	        p.setTypeface(old);
    	} else {
	        p.setTypeface(typeface);
    	}
    	if (textSize != null) {
    		// setTextSize takes pixels.
    		p.setTextSize(textSize);
    	}
    }
}
