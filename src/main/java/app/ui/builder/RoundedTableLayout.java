/*
 * A TableLayout that draws a rounded outline behind its children and builds a focus/press
 * background. Each frame, dispatchDraw draws a rounded rectangle the size of the measured view
 * twice, once with a transparent fill paint and once with a full-alpha stroke in the constructor's
 * color, and then draws the children. Subclasses such as CommandRow pass buildStateDrawable's
 * result to setBackground and use the padding helpers.
 */
package app.ui.builder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TableLayout;

import app.model.style.Color2;
import app.model.style.ColorScheme;
import app.ui.constants.UiConstants;

public class RoundedTableLayout extends TableLayout implements UiConstants {
	private final int cornerRadius;
	private Paint fillPaint;
	private Paint strokePaint;

	public RoundedTableLayout(Context context, int iconDrawableResourceId, Color2 colorProfile) {
		super(context);
		// The second constructor argument is stored as the corner radius in pixels for both axes.
		cornerRadius = iconDrawableResourceId;
		fillPaint = new Paint();
		// The fill paint is fully transparent, so only the stroke and the state background are
		// visible.
		fillPaint.setAlpha(0);
		fillPaint.setAntiAlias(true);
		strokePaint = new Paint();
		strokePaint.setColor(android.graphics.Color.rgb(
				colorProfile.getRed(), colorProfile.getGreen(), colorProfile.getBlue()));
		// The stroke takes only the RGB of colorProfile, with alpha forced to 255.
		strokePaint.setAlpha(255);
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
	}

	public StateListDrawable buildStateDrawable(ColorScheme colorProfile) {
		int alpha = colorProfile.getAlpha();
		int blue = colorProfile.getBlue();
		int green = colorProfile.getGreen();
		int red = colorProfile.getRed();
		ColorDrawable defaultDrawable = new ColorDrawable(transparentColor);
		ColorDrawable focusedDrawable = new ColorDrawable(Color.argb(alpha, red, green, blue));
		ColorDrawable pressedDrawable = new ColorDrawable(Color.argb(alpha, red, green, blue));
		StateListDrawable buttonChangeColorDrawable = new StateListDrawable();
		// StateListDrawable uses the first entry whose state set matches, in insertion order. The
		// first entry needs the first id set and the second unset (written negative), and the
		// empty array added last matches every state, so the transparent default applies when
		// nothing else matches.
		int[] arrayOfInt = new int[2];
		arrayOfInt[0] = 16842908;
		arrayOfInt[1] = -16842919;
		buttonChangeColorDrawable.addState(arrayOfInt, focusedDrawable);

		buttonChangeColorDrawable.addState(new int[] { 16842919 }, pressedDrawable);

		buttonChangeColorDrawable.addState(new int[0], defaultDrawable);
		return buttonChangeColorDrawable;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		try {
			RectF rectF = new RectF();
			// Uses the measured size, so the outline matches the size from the last measure pass.
			rectF.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
			float radiusX = (float) cornerRadius;
			float radiusY = (float) cornerRadius;
			Paint paint = fillPaint;
			canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
			canvas.drawRoundRect(rectF, (float) cornerRadius, (float) cornerRadius, strokePaint);
			super.dispatchDraw(canvas);
		} catch (Exception e) {
			// Any drawing exception goes to ErrorReporter.showError instead of propagating, so the children are
			// skipped for that frame.
			com.cyvevex.digipass.mobile.android.core.ErrorReporter.showError(e);
		}

	}

	public void setPaddingWithSpacing(Padding paddingStyle) {
		applyPadding(this, paddingStyle);
	}

	public void applyPadding(View view, Padding style) {
		view.setPadding(style.getLeft(), style.getTop(), style.getRight(), style.getBottom());
	}
}
