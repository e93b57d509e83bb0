// Stands in for the app framework's XML layout library: a drawable of res/drawable by name.
package anywheresoftware.b4a.object;

import android.content.Context;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;

public class XmlLayoutBuilder {
	public Drawable GetDrawable(String name) {
		Context context = BA.applicationContext;
		return context.getDrawable(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
	}
}
