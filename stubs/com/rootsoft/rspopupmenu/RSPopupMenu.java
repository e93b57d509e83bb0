// Stands in for a popup menu library: Android's PopupMenu on a view; a chosen item raises <event>_menuitemclick(id).
package com.rootsoft.rspopupmenu;

import android.view.MenuItem;
import android.widget.PopupMenu;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;

/**
 * A click raises the lowercased <event>_menuitemclick, and a null result from the handler counts
 * as handled.
 */
public class RSPopupMenu {
	private PopupMenu menu;

	public void Initialize(final BA ba, String event, ConcreteViewWrapper anchor) {
		final String click = event.toLowerCase(BA.cul) + "_menuitemclick";
		menu = new PopupMenu(ba.context, anchor.getObject());
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				Object handled = ba.raiseEvent(menu, click, item.getItemId());
				return handled == null || (Boolean) handled;
			}
		});
	}

	public boolean IsInitialized() {
		return menu != null;
	}

	public void AddMenuItem(int id, int order, String title) {
		menu.getMenu().add(0, id, order, title);
	}

	public void Show() {
		menu.show();
	}

	public void Dismiss() {
		menu.dismiss();
	}
}
