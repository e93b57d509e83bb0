// Plain stand-in for the ad service's banner view, which is not rebuilt here: it shows and loads nothing.
package anywheresoftware.b4a.admobwrapper;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AdViewWrapper extends AbsObjectWrapper<View> {
	public static final String SIZE_SMART_BANNER = "SMART_BANNER";

	public void Initialize2(BA ba, String event, String adUnitId, String size) {
		setObject(new View(ba.context));
	}

	public void LoadAd() {
	}

	public void Pause() {
	}

	public void Resume() {
	}
}
