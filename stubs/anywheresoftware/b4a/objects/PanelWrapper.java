// Stands in for the app framework's runtime: a panel whose views sit at absolute positions.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
	}

	public BA.IterableList GetAllViewsRecursive() {
		List views = new List();
		views.Initialize();
		addAll(getObject(), views);
		return views;
	}

	private static void addAll(ViewGroup group, List views) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			views.Add(child);
			if (child instanceof ViewGroup)
				addAll((ViewGroup) child, views);
		}
	}
}
