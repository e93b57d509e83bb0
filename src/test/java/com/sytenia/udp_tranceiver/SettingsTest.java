/*
 * Robolectric tests of the settings screen, driven through a Phone that opens it from main's
 * Settings menu item, types into boxes, clicks views and picks Save or Home. Each test calls start
 * before it uses the menu. Results are read back from the views on screen, main's and starter's
 * static fields, the UDP socket's bound port and the saved settings map.
 */
package com.sytenia.udp_tranceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode renders real bitmap pixels, which the pixel helper reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends App {
	@Test
	public void showsTheSavedSettingsAndDefaults() throws Exception {
		// The counter_to value handed to start is expected back in to_box, while the other boxes
		// show their defaults.
		Phone phone = start("counter_to", 50);
		phone.menu("Settings");
		assertTrue(phone.activity() instanceof settings);
		assertEquals(main._net.GetMyIP(), phone.text("current_ip"));
		assertEquals("127.0.0.1", phone.text("ip_box"));
		assertEquals("9000", phone.text("port_box"));
		assertEquals("0", phone.text("from_box"));
		assertEquals("50", phone.text("to_box"));
		assertTrue(((CompoundButton) phone.view("stop_radio")).isChecked());
		assertFalse(((CheckBox) phone.view("check_dt")).isChecked());
	}

	@Test
	public void saveWritesAppliesReopensTheSocketAndCloses() throws Exception {
		Phone phone = start();
		phone.menu("Settings");
		// A blank port and 70000, above the 65535 UDP limit, must each keep the screen open and
		// stay out of the saved file.
		for (String port : new String[] {"", "70000"}) {
			phone.type("port_box", port);
			phone.menu("Save");
			assertTrue(phone.activity() instanceof settings);
		}
		assertFalse(settingsFile().ContainsKey("port"));
		phone.type("port_box", "9100");
		phone.click("check_dt");
		phone.click("repeat_radio");
		// Clicking repeat_radio must uncheck stop_radio, so the two act as one group.
		assertFalse(((CompoundButton) phone.view("stop_radio")).isChecked());
		phone.menu("Save");
		assertTrue(phone.activity() instanceof main);
		assertEquals(9100, main._port);
		assertTrue(main._check_dt);
		// The new port on starter's socket shows that Save reopened the socket, not only stored
		// the number.
		assertEquals(9100, starter._udp.getObject().getLocalPort());
		Map saved = settingsFile();
		// Saved values are text, so the booleans are compared as strings.
		assertEquals("false", saved.Get("count_stop"));
		assertEquals("true", saved.Get("count_repeat"));
		send("dated", 9100);
		// With check_dt on, each received line must end in a date shaped dd/dd/dddd and a time,
		// both in parentheses.
		waitFor(phone, () -> phone.log().matches(".*127.0.0.1: dated \\(\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\\)<br>"));
	}

	@Test
	public void savedRepeatWrapsTheCounterAfterARestart() throws Exception {
		Phone phone = start();
		phone.menu("Settings");
		phone.type("to_box", "2");
		phone.click("repeat_radio");
		phone.menu("Save");
		phone = restart();
		// A final copy of phone for the lambda, because phone is reassigned.
		Phone p = phone;
		phone.type("msg_box", "w%i");
		phone.type("interval_box", "50");
		phone.click("repeat_btn");
		waitFor(phone, () -> p.log().split("w").length > 6);
		assertTrue(starter._timer1.getEnabled());
		// w2 directly followed by w1 shows the count wrapped from to_box's 2 back to 1, and the
		// timer that is still enabled shows sending went on.
		assertTrue(phone.log().contains("w2<br>127.0.0.1: w1<br>"));
	}

	@Test
	public void homeClosesWithoutSaving() throws Exception {
		Phone phone = start();
		phone.menu("Settings");
		phone.type("port_box", "9200");
		phone.home();
		assertTrue(phone.activity() instanceof main);
		// Without Save no port is stored, so the default 9000 comes back and the socket stays on
		// that port.
		assertEquals("9000", settingsFile().GetDefault("port", "9000"));
		assertEquals(9000, starter._udp.getObject().getLocalPort());
	}

	@Test
	public void copyAndReload() throws Exception {
		Phone phone = start();
		phone.menu("Settings");
		phone.click("copy");
		ClipboardManager clipboard = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(phone.text("current_ip"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
		phone.click("reload_ip");
		String ip = phone.text("current_ip");
		assertEquals(ip.substring(0, ip.lastIndexOf('.')) + ".255", phone.text("ip_box"));
	}

	@Test
	public void checkBoxGetsItsThreeImages() throws Exception {
		Phone phone = start();
		phone.menu("Settings");
		CompoundButtonWrapper.CheckBoxWrapper cb = AbsObjectWrapper.ConvertToWrapper(new CompoundButtonWrapper.CheckBoxWrapper(), (CheckBox) phone.view("check_dt"));
		// The X style must build a state list of four entries.
		settings._setcbdrawable(cb, 0xFFFFFFFF, 2, 0xFF00FF00, "X", 0xFF808080, 40, 4);
		assertEquals(4, ((StateListDrawable) cb.getObject().getButtonDrawable()).getStateCount());
		settings._setcbdrawable(cb, 0xFFFFFFFF, 2, 0xFF00FF00, "Fill", 0xFF808080, 40, 4);
		StateListDrawable states = (StateListDrawable) cb.getObject().getButtonDrawable();
		// A negative attribute matches the state's absence, so entry 0 is for disabled views and
		// is drawn gray; entry 1 is for checked views and is green; entry 2 is clear at the
		// sampled pixel.
		assertEquals(-android.R.attr.state_enabled, states.getStateSet(0)[0]);
		assertEquals(0xFF808080, pixel(states, 0));
		assertEquals(android.R.attr.state_checked, states.getStateSet(1)[0]);
		assertEquals(0xFF00FF00, pixel(states, 1));
		assertEquals(0, pixel(states, 2));
	}

	/**
	 * Reads pixel (20, 20) of one entry's bitmap; an entry that is not a BitmapDrawable fails the
	 * cast.
	 */
	static int pixel(StateListDrawable states, int index) {
		return ((BitmapDrawable) states.getStateDrawable(index)).getBitmap().getPixel(20, 20);
	}
}
