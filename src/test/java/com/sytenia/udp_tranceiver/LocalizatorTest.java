/*
 * Checks the localizator inside the running app. Keys are looked up in the strings database
 * regardless of case, and a missing key comes back unchanged. Parameters are filled by position,
 * and layouts are localized in place. The first test also shows that forcing an unknown language
 * leaves keys untranslated and that a separately initialized database is read. The second shows
 * that a French device falls back to English.
 */
package com.sytenia.udp_tranceiver;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import host.Phone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LocalizatorTest extends App {
	static List list(Object... items) {
		List l = new List();
		l.Initialize();
		for (Object o : items)
			l.Add(o);
		return l;
	}

	@Test
	public void localizesFromTheStringsDatabase() throws Exception {
		Phone phone = start();
		localizator locale = galaxy._locale;
		assertEquals("en", locale._getlanguage());
		assertEquals("UDP Transceiver", locale._localize("udp TRANSCEIVER"));
		assertEquals("Not There", locale._localize("Not There"));
		// {1} and {2} stand for list items 3 and 5 by one-based position, and {1} may appear more
		// than once.
		assertEquals("3 of 5, 3", locale._localizeparams("{1} of {2}, {1}", list(3, 5)));
		assertEquals("[Settings, x]", locale._localizelist(list("settings", "x")).getObject().toString());
		TextView label = (TextView) phone.view("label2");
		label.setText("settings");
		EditText box = (EditText) phone.view("msg_box");
		box.setHint("about");
		locale._localizelayout(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), phone.view("top_panel")));
		locale._localizelayout(AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), phone.view("mid_panel")));
		assertEquals("Settings", label.getText().toString());
		assertEquals("About", box.getHint().toString());
		// An empty hint stays empty after the layout is localized.
		assertEquals("", ((EditText) phone.view("interval_box")).getHint().toString());
		locale._forcelocale("xx");
		assertEquals("xx", locale._getlanguage());
		assertEquals("settings", locale._localize("settings"));
		// Builds a minimal strings table data(lang, key, value) with one English row, to show that
		// _initialize reads whatever database file it is given.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(Common.File.getDirInternal(), "own.db"), null);
		db.execSQL("CREATE TABLE data (lang TEXT, key TEXT, value TEXT)");
		db.execSQL("INSERT INTO data VALUES (?, ?, ?)", new Object[] {"en", "hello", "Hi"});
		db.close();
		localizator own = new localizator();
		own._initialize(starter.processBA, Common.File.getDirInternal(), "own.db");
		assertEquals("Hi", own._localize("hello"));
	}

	/**
	 * The fr qualifier makes the device language French, which the strings database does not
	 * cover.
	 */
	@Test
	@Config(qualifiers = "fr")
	public void anUnknownDeviceLanguageFallsBackToEnglish() throws Exception {
		start();
		assertEquals("en", galaxy._locale._getlanguage());
		assertEquals("Settings", galaxy._locale._localize("settings"));
	}
}
