/*
 * Shared layout constants, inherited by name by any class that implements the interface, as
 * RoundedTableLayout and DateTimePicker do. Five padding groups (title, value, label, default,
 * hint) each give one entry for each of seven density buckets, from ldpi to xxxhdpi, plus
 * standalone tiny, button and row paddings, three LinearLayout params and three colors. Interface
 * fields are implicitly public static final, so each name is bound to a single object created
 * once.
 */
package app.ui.constants;

import android.graphics.Color;
import android.widget.LinearLayout;

import app.ui.builder.Padding;

public interface UiConstants {
	/**
	 * Padding has setTop and setBottom, so changing one of these instances changes it for every
	 * user. Clone first, as CommandRow does.
	 */
	Padding tinyPadding = new Padding(5, 5, 5, 5);
	Padding buttonPadding = new Padding(15, 8, 15, 8);
	Padding titlePaddingLdpi = new Padding(6, 3, 6, 3);
	Padding titlePaddingMdpi = new Padding(8, 6, 8, 6);
	Padding titlePaddingTvdpi = new Padding(14, 12, 14, 12);
	/**
	 * In the title, value and label groups, tvdpi and hdpi hold equal values. In the default and
	 * hint groups they differ.
	 */
	Padding titlePaddingHdpi = new Padding(14, 12, 14, 12);
	Padding titlePaddingXhdpi = new Padding(18, 16, 18, 16);
	Padding titlePaddingXxhdpi = new Padding(22, 20, 22, 20);
	Padding titlePaddingXxxhdpi = new Padding(26, 24, 26, 24);
	Padding valuePaddingLdpi = new Padding(2, 2, 2, 2);
	Padding valuePaddingMdpi = new Padding(2, 2, 2, 2);
	Padding valuePaddingTvdpi = new Padding(3, 3, 3, 3);
	Padding valuePaddingHdpi = new Padding(3, 3, 3, 3);
	Padding valuePaddingXhdpi = new Padding(4, 4, 4, 4);
	Padding valuePaddingXxhdpi = new Padding(5, 5, 5, 5);
	Padding valuePaddingXxxhdpi = new Padding(6, 6, 6, 6);
	Padding labelPaddingLdpi = new Padding(2, 0, 4, 0);
	Padding labelPaddingMdpi = new Padding(3, 0, 6, 0);
	Padding labelPaddingTvdpi = new Padding(4, 0, 8, 0);
	Padding labelPaddingHdpi = new Padding(4, 0, 8, 0);
	Padding labelPaddingXhdpi = new Padding(5, 0, 10, 0);
	Padding labelPaddingXxhdpi = new Padding(6, 0, 12, 0);
	Padding labelPaddingXxxhdpi = new Padding(7, 0, 14, 0);
	/**
	 * Default paddings grow from none at ldpi to 110 top and 140 bottom at xxxhdpi, for example 65
	 * and 80 at hdpi.
	 */
	Padding defaultPaddingLdpi = new Padding(0, 0, 0, 0);
	Padding defaultPaddingMdpi = new Padding(0, 15, 0, 25);
	Padding defaultPaddingTvdpi = new Padding(0, 40, 0, 50);
	Padding defaultPaddingHdpi = new Padding(0, 65, 0, 80);
	Padding defaultPaddingXhdpi = new Padding(0, 80, 0, 100);
	Padding defaultPaddingXxhdpi = new Padding(0, 95, 0, 120);
	Padding defaultPaddingXxxhdpi = new Padding(0, 110, 0, 140);
	Padding hintPaddingLdpi = new Padding(0, 0, 0, 0);
	Padding hintPaddingMdpi = new Padding(0, 0, 0, 20);
	Padding hintPaddingTvdpi = new Padding(0, 0, 0, 30);
	Padding hintPaddingHdpi = new Padding(0, 0, 0, 40);
	Padding hintPaddingXhdpi = new Padding(0, 0, 0, 50);
	Padding hintPaddingXxhdpi = new Padding(0, 0, 0, 60);
	Padding hintPaddingXxxhdpi = new Padding(0, 0, 0, 70);
	Padding rowPadding = new Padding(4, 2, 4, 2);
	/**
	 * Each of these LayoutParams is one object. Assigning it to several views shares it, so
	 * changing it affects all of them.
	 */
	LinearLayout.LayoutParams defaultRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams matchParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	LinearLayout.LayoutParams weightedRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
	/**
	 * transparentColor has alpha 0 and serves as the unpressed state in buildStateDrawable.
	 * accentColor has alpha 50 out of 255.
	 */
	int grayColor = Color.rgb(170, 170, 170);
	int transparentColor = Color.argb(0, 0, 0, 0);
	int accentColor = Color.argb(50, 0, 85, 150);
}
