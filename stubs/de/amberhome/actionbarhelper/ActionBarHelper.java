// Stands in for an action bar library: the activity's own action bar.
package de.amberhome.actionbarhelper;

import android.app.ActionBar;
import android.graphics.drawable.BitmapDrawable;

import anywheresoftware.b4a.BA;

/**
 * Initialize must run first; SetHomeAsUpIndicator ignores its BA argument.
 */
public class ActionBarHelper {
	private ActionBar bar;

	public void Initialize(BA ba) {
		bar = ba.activity.getActionBar();
	}

	public void setTitleVisible(boolean visible) {
		bar.setDisplayShowTitleEnabled(visible);
	}

	public void SetHomeAsUpIndicator(BA ba, BitmapDrawable icon) {
		bar.setHomeAsUpIndicator(icon);
	}

	public void setShowHomeAsUp(boolean show) {
		bar.setDisplayHomeAsUpEnabled(show);
	}

	public void Show() {
		bar.show();
	}
}
