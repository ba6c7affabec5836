/*
 * Wraps text in a SpannableString that carries one TypefaceSpan over its whole length, so the
 * typeface, optional style and optional size apply throughout.
 */
package app.ui.builder;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;

public class TypefaceSpannableString extends SpannableString {



	public TypefaceSpannableString(Typeface typeface, CharSequence source, Integer textStyle, Float newFontSize) {
		super(source);
		TypefaceSpan span = new TypefaceSpan(typeface, textStyle, newFontSize);
		setSpan(span, 0, source.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	}
}
