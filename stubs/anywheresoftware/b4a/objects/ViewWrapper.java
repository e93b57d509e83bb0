// Stands in for the app framework's runtime: a view placed at an absolute position inside its panel.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	private AbsoluteLayout.LayoutParams params() {
		return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
	}

	private void place(int x, int y, int width, int height) {
		getObject().setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, x, y));
	}

	public int getLeft() {
		return params().x;
	}

	public void setLeft(int left) {
		place(left, getTop(), getWidth(), getHeight());
	}

	public int getTop() {
		return params().y;
	}

	public void setTop(int top) {
		place(getLeft(), top, getWidth(), getHeight());
	}

	public int getWidth() {
		return params().width;
	}

	public void setWidth(int width) {
		place(getLeft(), getTop(), width, getHeight());
	}

	public int getHeight() {
		return params().height;
	}

	public void setHeight(int height) {
		place(getLeft(), getTop(), getWidth(), height);
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	/**
	 * Throws when the view has no parent, unlike B4A, which then does nothing.
	 */
	public void RemoveView() {
		((ViewGroup) getObject().getParent()).removeView(getObject());
	}
}
