/*
 * Holds four int insets (left, top, right, bottom) and applies them as a View's padding. Only top
 * and bottom have setters, so a caller that needs a changed copy clones first, as CommandRow does.
 */
package app.ui.builder;

import android.view.View;

import app.main.___11;

public class Padding implements Cloneable {
	private int bottom;
	private int left;
	private int right;
	private int top;

	public Padding(int left2, int top2, int right2, int bottom2) {
		left = left2;
		top = top2;
		right = right2;
		bottom = bottom2;
	}

	public static void applyTo(View view, Padding padding) {
		view.setPadding(padding.getLeft(), padding.getTop(), padding.getRight(), padding.getBottom());
	}

	public int getBottom() {
		return bottom;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getTop() {
		return top;
	}

	@Override
	public String toString() {
		// Joins the four values in left, top, right, bottom order, with the results of ___11.___28
		// calls between them.
		return ___11.___28(5147) + left + ___11.___28(5148) + top + ___11.___28(5149) + right + ___11.___28(5150) + bottom;
	}

	public void setTop(int top2) {
		top = top2;
	}

	public void setBottom(int bottom2) {
		bottom = bottom2;
	}

	@Override
	public Padding clone() throws CloneNotSupportedException {
		// super.clone already copies the four ints, and the copies are then assigned again field
		// by field.
		Padding clone = (Padding) super.clone();
		clone.left = left;
		clone.top = top;
		clone.right = right;
		clone.bottom = bottom;
		return clone;
	}

}
