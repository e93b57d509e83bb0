// Stands in for the app framework's runtime: an activity module's screen, its layouts and its options menu.
package anywheresoftware.b4a.objects;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;

public class ActivityWrapper extends PanelWrapper {
	private final BA ba;

	public ActivityWrapper(BA ba, String name) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String name) {
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	/** Inflates res/layout/NAME.xml, hands each view with an id to the module's field of that name and wires its events. */
	public void LoadLayout(String layout, BA ba) throws Exception {
		Resources res = ba.context.getResources();
		// Looks up an XML layout in res/layout by name, whereas the framework's LoadLayout reads a
		// designer .bal layout file from the assets.
		int id = res.getIdentifier(layout, "layout", ba.context.getPackageName());
		if (id == 0)
			throw new RuntimeException("Layout not found: " + layout);
		LayoutInflater.from(ba.context).inflate(id, getObject(), true);
		BA.IterableList views = GetAllViewsRecursive();
		for (int i = 0; i < views.getSize(); i++) {
			View view = (View) views.Get(i);
			if (view.getId() != View.NO_ID)
				bind(ba, res.getResourceEntryName(view.getId()), view);
		}
	}

	@SuppressWarnings("unchecked")
	private static void bind(final BA ba, final String name, View view) throws Exception {
		try {
			((AbsObjectWrapper<View>) ba.activity.getClass().getField("_" + name).get(ba.activity)).setObject(view);
		} catch (NoSuchFieldException e) {
			return;
		}
		if (ba.subExists(name + "_click"))
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(v, name + "_click");
				}
			});
		if (ba.subExists(name + "_focuschanged"))
			view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				public void onFocusChange(View v, boolean hasFocus) {
					ba.raiseEvent(v, name + "_focuschanged", hasFocus);
				}
			});
		if (view instanceof TextView && ba.subExists(name + "_textchanged"))
			((TextView) view).addTextChangedListener(new TextWatcher() {
				String old;

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					old = s.toString();
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					ba.raiseEvent(null, name + "_textchanged", old, s.toString());
				}
			});
	}

	public void AddMenuItem(CharSequence title, String eventName) {
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, null, eventName, false));
	}

	public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
		BitmapDrawable icon = new BitmapDrawable(ba.context.getResources(), bitmap);
		((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title, icon, eventName, addToBar));
	}

	public void OpenMenu() {
		ba.activity.openOptionsMenu();
	}

	public void Finish() {
		ba.activity.finish();
	}
}
