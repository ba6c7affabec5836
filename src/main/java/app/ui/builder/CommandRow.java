/*
 * Builds one clickable, focusable row as a RoundedTableLayout holding a single TableRow: an
 * optional icon column loaded from an asset and a text column stacking a label and an optional
 * value line. The row's background comes from buildStateDrawable, so it changes color when focused
 * or pressed. The command id is kept for CommandItem and is also passed to ViewIdResolver on the
 * inner TableRow. updateRowHeight must run before the icon is scaled, because it sets imageSize.
 */
package app.ui.builder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.model.style.Color2;
import app.model.style.ColorScheme;
import app.model.style.FontStyle;
import app.ui.ids.ViewIdResolver;

import com.cyvevex.digipass.sdk.utils.utilities.b_2;

import java.io.IOException;
import java.io.InputStream;

import app.main.___11;

public class CommandRow extends RoundedTableLayout implements CommandItem {

	/**
	 * Set by updateRowHeight, and raised to imageSize when the icon was clamped up.
	 */
	private int rowHeight;
	public static final String assetPrefix = null;
	private int commandId;
	/**
	 * Edge length in pixels of the square icon bitmap, clamped by updateRowHeight to 30..96.
	 */
	private int imageSize;
	private static int heightOffset;
	static {
		___11.___33(app.ui.builder.CommandRow.class, 14);
	};

	@SuppressLint("NewApi")
	public CommandRow(Context context, int commandId, String icon, String text, FontStyle stringStyle, Padding margin,
			Padding padding, Padding resourceStyle, AssetManager assets, String numberee, FontStyle numberStyle,
			ColorScheme colorScheme, Color2 generalColors, DisplayMetrics metrics) {
		// The 4 becomes the corner radius for the rounded outline, and generalColors becomes its
		// stroke color.
		super(context, 4, generalColors);
		this.commandId = commandId;
		setGravity(Gravity.CENTER_VERTICAL);

		Padding adjusted;
		// When b_2.e(icon) is true, top and bottom padding are tripled on a clone, so the caller's
		// Padding object is left unchanged (top 2 becomes 6). If cloning fails, the original
		// padding is used unscaled.
		if (b_2.e(icon)) {
			try {
				adjusted = padding.clone();
				adjusted.setTop(adjusted.getTop() * 3);
				adjusted.setBottom(adjusted.getBottom() * 3);
			} catch (CloneNotSupportedException e) {
				adjusted = padding;
			}
		} else {
			adjusted = padding;
		}
		setPaddingWithSpacing(adjusted);

		// View.setBackground exists only from API 16, so older releases use the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT < 16) {
			setBackgroundDrawable(buildStateDrawable(colorScheme));
		} else {
			setBackground(buildStateDrawable(colorScheme));
		}
		setFocusable(true);
		setClickable(true);
		setSelected(true);
		// Touch does not give this row focus, so the focused color from the state drawable appears
		// only with key or trackball navigation.
		setFocusableInTouchMode(false);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The margins are applied outside the rounded outline through the row's LinearLayout
		// params.
		layoutParams.setMargins(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());

		setLayoutParams(layoutParams);
		TableRow row = new TableRow(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Column 0 holds the icon at its own width, and column 1, the text, takes the remaining
		// width.
		setColumnStretchable(0, false);
		setColumnStretchable(1, true);

		LinearLayout lay = null;
		// The icon layout is created before the asset is opened. If open or decode throws
		// IOException, an empty layout is still added to the row.
		if (!b_2.e(icon)) {
			lay = new LinearLayout(context);
			ImageView imageView = new ImageView(context);
			InputStream is = null;
			try {
				AssetManager assetManager = assets;
				is = assetManager.open(assetPrefix + icon);
				Bitmap bm = new BitmapDrawable(context.getResources(), is).getBitmap();
				// Must precede createScaledBitmap, which reads imageSize. The bitmap is forced
				// square whatever its aspect ratio.
				updateRowHeight(metrics);
				Bitmap scaled = Bitmap.createScaledBitmap(bm, imageSize, imageSize, true);
				imageView.setImageBitmap(scaled);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				lay.addView(imageView);
				applyPadding(lay, resourceStyle);


			} catch (IOException e) {
			} finally {
				// The asset stream is closed whether decoding succeeded or not, and a failure to
				// close is ignored.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		TextView label = null;
		// The text is shown only when stringStyle is non-null. The value line appears only when
		// numberee is non-null and is styled with numberStyle.
		if (stringStyle != null) {
			label = ViewFactory.createLabel(context, text, stringStyle, null);
			label.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
			textLayout.addView(label);
		}
		TextView valueTextView = null;
		if (numberee != null) {
			valueTextView = ViewFactory.createLabel(context, numberee, numberStyle, null);
		}
		// The icon is added before the text layout, so it lands in column 0.
		if (lay != null) {
			row.addView(lay);
		}
		if (valueTextView != null) {
			textLayout.addView(valueTextView);
		}
		TableRow.LayoutParams textParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
		// The command id goes onto the inner TableRow, not onto this layout.
		ViewIdResolver.applyCommandId(row, commandId);
		row.addView(textLayout, textParams);

		addView(row);
	}

	@Override
	public int getCommandId() {
		return commandId;
	}

	/**
	 * Derives the row height from the screen height and orientation; the icon size is that height
	 * clamped between 30 and 96, and a clamped-up icon size also becomes the row height.
	 */
	public void updateRowHeight(DisplayMetrics metrics) {
		boolean autosize = false;
		rowHeight = 0;
		int rowHeightMin = 30;
		int rowHeightMax = 96;
		// Landscape (orientation 2) splits the remaining height by 4, other orientations by 6. If
		// the result is 20, imageSize and rowHeight both become 30. If it is 120, imageSize
		// becomes 96 but rowHeight stays 120.
		rowHeight = ((metrics.heightPixels - app.ui.ids.ViewFactory.scaleForDisplay(35)) / (getResources().getConfiguration().orientation == 2 ? 4 : 6)
				- app.ui.ids.ViewFactory.scaleForDisplay(heightOffset));
		imageSize = rowHeight;
		if (imageSize < rowHeightMin) {
			autosize = true;
			imageSize = rowHeightMin;
		} else if (imageSize > rowHeightMax) {
			imageSize = rowHeightMax;
		}

		if (autosize) {
			rowHeight = imageSize;
		}
	}

	

}
