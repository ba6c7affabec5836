package app.ui.constants;

import android.graphics.Color;
import android.widget.LinearLayout;

import app.ui.builder.Padding;

/**
 * Shared padding, layout-parameter and color constants, picked up by implementing this interface.
 * Padding arguments are in left, top, right, bottom order.
 */
public interface UiConstants {
	/**
	 * Padding is mutable through setTop and setBottom, so these shared instances must be cloned
	 * before changing them, as CommandRow does.
	 */
	Padding tinyPadding = new Padding(5, 5, 5, 5);
	Padding buttonPadding = new Padding(15, 8, 15, 8);
	Padding chipPadding = new Padding(6, 3, 6, 3);
	Padding smallPadding = new Padding(8, 6, 8, 6);
	Padding mediumPadding = new Padding(14, 12, 14, 12);
	Padding listItemPadding = new Padding(14, 12, 14, 12);
	Padding largePadding = new Padding(18, 16, 18, 16);
	Padding extraLargePadding = new Padding(22, 20, 22, 20);
	Padding hugePadding = new Padding(26, 24, 26, 24);
	Padding hairlinePadding = new Padding(2, 2, 2, 2);
	Padding borderPadding = new Padding(2, 2, 2, 2);
	Padding thinPadding = new Padding(3, 3, 3, 3);
	Padding iconPadding = new Padding(3, 3, 3, 3);
	Padding compactPadding = new Padding(4, 4, 4, 4);
	Padding insetPadding = new Padding(5, 5, 5, 5);
	Padding cardPadding = new Padding(6, 6, 6, 6);
	Padding tinyVerticalPadding = new Padding(2, 0, 4, 0);
	Padding smallVerticalPadding = new Padding(3, 0, 6, 0);
	Padding verticalPadding = new Padding(4, 0, 8, 0);
	Padding verticalPaddingAlt = new Padding(4, 0, 8, 0);
	Padding mediumVerticalPadding = new Padding(5, 0, 10, 0);
	Padding largeVerticalPadding = new Padding(6, 0, 12, 0);
	Padding extraLargeVerticalPadding = new Padding(7, 0, 14, 0);
	Padding noPadding = new Padding(0, 0, 0, 0);
	Padding spacingSmall = new Padding(0, 15, 0, 25);
	Padding spacingMedium = new Padding(0, 40, 0, 50);
	Padding spacingLarge = new Padding(0, 65, 0, 80);
	Padding spacingXLarge = new Padding(0, 80, 0, 100);
	Padding spacingXXLarge = new Padding(0, 95, 0, 120);
	Padding spacingHuge = new Padding(0, 110, 0, 140);
	Padding noMargin = new Padding(0, 0, 0, 0);
	Padding bottomMargin20 = new Padding(0, 0, 0, 20);
	Padding bottomMargin30 = new Padding(0, 0, 0, 30);
	Padding bottomMargin40 = new Padding(0, 0, 0, 40);
	Padding bottomMargin50 = new Padding(0, 0, 0, 50);
	Padding bottomMargin60 = new Padding(0, 0, 0, 60);
	Padding bottomMargin70 = new Padding(0, 0, 0, 70);
	Padding rowPadding = new Padding(4, 2, 4, 2);
	/**
	 * -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the three-argument form adds a layout weight of
	 * 1.
	 */
	LinearLayout.LayoutParams defaultRowParams = new LinearLayout.LayoutParams(-1, -2);
	LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(-1, -1);
	LinearLayout.LayoutParams weightedRowParams = new LinearLayout.LayoutParams(-1, -2, 1.0f);
	int grayColor = Color.rgb(170, 170, 170);
	/**
	 * Alpha 0 makes this fully transparent whatever the RGB values are.
	 */
	int transparentColor = Color.argb(0, 0, 0, 0);
	/**
	 * Alpha 50 of 255 makes this roughly 20% opaque.
	 */
	int accentColor = Color.argb(50, 0, 85, 150);
}
