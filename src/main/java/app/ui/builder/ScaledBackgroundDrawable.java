/*
 * A Drawable wrapper that sizes an inner drawable to an anchor view in one of three modes picked
 * by comparing scaleMode against strings from ___11.___28: crop-to-fill, fit-inside or stretch.
 * Each draw call also records the view height in the static availableHeight and rewrites the
 * layout params of every view in the static siblingViews list, spacing them vertically. Opacity,
 * alpha and color filter go straight to the inner drawable.
 */
package app.ui.builder;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.main.___11;

public class ScaledBackgroundDrawable extends Drawable {
	private Drawable drawable;
	private final View anchorView;
	private static ArrayList<View> siblingViews = new ArrayList<View>();
	public static int availableHeight;
	private final String scaleMode;

	public ScaledBackgroundDrawable(View anchorView, Drawable drawable, String scaleMode) {
		this.anchorView = anchorView;
		this.drawable = drawable;
		this.scaleMode = scaleMode;
	}

	public int computeMarginOffset(View view, int numberOfSiblings) {
		// Per-view spare height: an equal share of availableHeight minus the view's current
		// height; it is negative when the view is taller than its share.
		return availableHeight / numberOfSiblings - view.getHeight();
	}

	@Override
	public void draw(Canvas canvas) {
		int viewWidth = anchorView.getWidth();
		int viewHeight = anchorView.getHeight();
		int drawableWidth = drawable.getIntrinsicWidth();
		int drawableHeight = drawable.getIntrinsicHeight();
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		float viewAspectRatio = (float) viewWidth / (float) viewHeight;
		float drawableAspectRatio = (float) drawableWidth / (float) drawableHeight;
		// Crop-to-fill: scale so the drawable covers the view and center the overflow. For a
		// 100x200 view and a 200x200 drawable, the drawable is wider in ratio, the scale is 1, the
		// overflow is 100 and the bounds are (-50, 0, 150, 200).
		if (___11.___28(5169).equals(scaleMode)) {
			float scale;

			if (drawableAspectRatio > viewAspectRatio) {
				scale = (float) viewHeight / (float) drawableHeight;
			} else {
				scale = (float) viewWidth / (float) drawableWidth;
			}
			int scaledWidth = (int) (scale * drawableWidth);
			int scaledHeight = (int) (scale * drawableHeight);
			if (drawableAspectRatio > viewAspectRatio) {
				int remainder = scaledWidth - viewWidth;
				int offset = remainder / 2;

				left = 0 - offset;
				right = viewWidth + offset;
				bottom = scaledHeight;
				top = 0;
			} else {
				int remainder = scaledHeight - viewHeight;
				int offset = remainder / 2;

				left = 0;
				right = scaledWidth;
				bottom = viewHeight + offset;
				top = 0 - offset;
			}
		} else if (___11.___28(5170).equals(scaleMode)) {
			float scale;
			boolean topBottomFit = drawableAspectRatio > viewAspectRatio;
			if (topBottomFit) {
				scale = (float) viewWidth / (float) drawableWidth;
			} else {
				scale = (float) viewHeight / (float) drawableHeight;
			}
			int scaledWidth = (int) (scale * drawableWidth);
			int scaledHeight = (int) (scale * drawableHeight);

			if (topBottomFit) {
				int remainder = viewHeight - scaledHeight;
				int offset = remainder / 2;
				left = 0;
				right = viewWidth;
				bottom = viewHeight - offset;
				top = 0 + offset;
			} else {
				int remainder = viewWidth - scaledWidth;
				int offset = remainder / 2;
				left = 0 + offset;
				right = scaledWidth + offset;
				bottom = viewHeight;
				top = 0;
			}
		} else if (___11.___28(5171).equals(scaleMode)) {
			left = 0;
			top = 0;
			right = viewWidth;
			bottom = viewHeight;
		}
		drawable.setBounds(left, top, right, bottom);
		drawable.draw(canvas);
		// Each sibling gets half its spare height as margin. With a height of 600 and three
		// 150-high siblings, 600/3 - 150 = 50 and the margin is 25. An empty list skips the loop.
		availableHeight = viewHeight;
		int numberOfSiblings = siblingViews.size();
		for (int i = 0; i < numberOfSiblings; i++) {
			View view = siblingViews.get(i);
			int computeMarginOffset = computeMarginOffset(view, numberOfSiblings);
			int margin = computeMarginOffset / 2;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The first view gets only a bottom margin and the last only a top one. A single view
			// takes the first branch.
			if (i == 0) {
				layoutParams.setMargins(0, 0, 0, margin);
			} else if (i == numberOfSiblings - 1) {
				layoutParams.setMargins(0, margin, 0, 0);
			} else {
				layoutParams.setMargins(0, margin, 0, margin);
			}
			// Every sibling gets new MATCH_PARENT params on each draw, replacing any set
			// elsewhere.
			view.setLayoutParams(layoutParams);
		}

	}

	@Override
	public int getOpacity() {
		return drawable.getOpacity();
	}

	@Override
	public void setAlpha(int alpha) {
		drawable.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		drawable.setColorFilter(cf);
	}

	public static void setSiblingViews(ArrayList<View> siblingViews2) {
		siblingViews = siblingViews2;
	}

}
