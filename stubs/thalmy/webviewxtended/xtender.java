// Stands in for a web view library: scrolls a web view.
package thalmy.webviewxtended;

import android.webkit.WebView;

public class xtender {
	public void pageDown(WebView view, boolean toBottom) {
		view.pageDown(toBottom);
	}
}
