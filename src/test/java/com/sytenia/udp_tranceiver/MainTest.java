package com.sytenia.udp_tranceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewConfiguration;
import android.widget.EditText;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends App {
	@Test
	public void opensAfterTheStarterWithTitleDefaultsMenuAndLog() throws Exception {
		Phone phone = start();
		assertTrue(phone.activity() instanceof main);
		assertNotNull(starter.mostCurrent);
		// With no port in settings.db, the receiving socket is bound to 9000.
		assertEquals(9000, starter._udp.getObject().getLocalPort());
		assertEquals("UDP Transceiver", phone.activity().getTitle());
		assertEquals("UDP Transceiver", phone.text("msg_box"));
		assertEquals("5000", phone.text("interval_box"));
		assertEquals(LOG, phone.log());
		RoboMenu menu = new RoboMenu(phone.activity());
		phone.activity().onCreateOptionsMenu(menu);
		// The menu has four items, and the fourth one is the rate item.
		assertEquals(4, menu.size());
		assertEquals("Rate the App", menu.getItem(3).getTitle());
	}

	@Test
	public void firstRunWritesTheDefaultSettings() throws Exception {
		restart();
		Map saved = settingsFile();
		assertEquals("9000", saved.Get("port"));
		assertEquals("false", saved.Get("include_date_time"));
		String ip = main._net.GetMyIP();
		assertEquals(ip.substring(0, ip.lastIndexOf('.')) + ".255", saved.Get("ip"));
		Map noIp = new Map();
		noIp.Initialize();
		noIp.Put("port", 9000);
		// A file that holds only a port makes the next run derive the same address again.
		Common.File.WriteMap(Common.File.getDirInternal(), "settings.db", noIp);
		restart();
		assertEquals(saved.Get("ip"), main._ip);
	}

	@Test
	public void sendOnceExpandsTheCounterAndWrapsAfterCounterTo() throws Exception {
		// With counter_to 1, %i goes 0, 1 and then wraps back to 0, as the expected log shows.
		Phone phone = start("counter_to", 1);
		phone.type("msg_box", "n%i");
		for (int i = 0; i < 3; i++)
			phone.click("send_once_btn");
		waitFor(phone, () -> phone.log().endsWith("127.0.0.1: n0<br>127.0.0.1: n1<br>127.0.0.1: n0<br>"));
	}

	@Test
	public void sendOnceFillsDateAndTime() throws Exception {
		Phone phone = start();
		phone.type("msg_box", "%d %t");
		phone.click("send_once_btn");
		// %d and %t expand to two-two-four digit dashed dates and two-digit colon-separated times.
		waitFor(phone, () -> phone.log().matches(".*: \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d<br>"));
	}

	@Test
	public void repeatSendsUntilStoppedAndResetsABadInterval() throws Exception {
		Phone phone = start();
		// An interval of 0 or an empty interval is replaced with 5000 when repeat starts. The
		// second click stops that repeat again.
		for (String bad : new String[] {"0", ""}) {
			phone.type("interval_box", bad);
			phone.click("repeat_btn");
			assertEquals("5000", phone.text("interval_box"));
			phone.click("repeat_btn");
		}
		phone.type("interval_box", "100");
		phone.click("repeat_btn");
		assertEquals("Stop", phone.text("repeat_btn"));
		// Clearing the box while repeating does not stop the timer: more than three sends still
		// arrive.
		phone.type("interval_box", "");
		waitFor(phone, () -> phone.log().split("UDP Transceiver<br>").length > 3);
		phone.click("repeat_btn");
		assertEquals("Start Repeat", phone.text("repeat_btn"));
		assertFalse(starter._timer1.getEnabled());
	}

	@Test
	public void countStopEndsTheRepeatAtCounterTo() throws Exception {
		// With count_stop on and counter_to 2, the repeat sends c0 and c1 and then disables the
		// timer.
		Phone phone = start("counter_to", 2, "count_stop", true);
		phone.type("msg_box", "c%i");
		phone.type("interval_box", "50");
		phone.click("repeat_btn");
		waitFor(phone, () -> !starter._timer1.getEnabled());
		// The extra 300 ms shows that nothing more arrives after the timer has stopped.
		phone.idle(300);
		assertTrue(phone.log().endsWith("c0<br>127.0.0.1: c1<br>"));
	}

	@Test
	public void resetPutsTheCounterBackToZero() throws Exception {
		Phone phone = start();
		phone.type("msg_box", "r%i");
		phone.click("send_once_btn");
		phone.click("send_once_btn");
		phone.click("reset_btn");
		phone.click("send_once_btn");
		waitFor(phone, () -> phone.log().endsWith("r0<br>127.0.0.1: r1<br>127.0.0.1: r0<br>"));
	}

	@Test
	public void tagsPopupInsertsAtTheCursor() throws Exception {
		Phone phone = start();
		phone.type("msg_box", "ab");
		((EditText) phone.view("msg_box")).setSelection(1);
		// The cursor sits after 'a', so the chosen tag is inserted between 'a' and 'b'.
		phone.click("tags_btn");
		phone.popup("%t Time");
		assertEquals("a%tb", phone.text("msg_box"));
	}

	@Test
	public void clearLogLeavesTheHeadingOnly() throws Exception {
		Phone phone = start();
		send("x", 9000);
		waitFor(phone, () -> phone.log().endsWith("x<br>"));
		phone.menu("Clear Log");
		assertEquals(LOG, phone.log());
	}

	@Test
	public void messageAndIntervalOutliveTheProcess() throws Exception {
		Phone phone = start();
		// Moving focus away from msg_box is what writes the message to main.db.
		phone.view("msg_box").requestFocus();
		phone.type("msg_box", "kept");
		phone.view("interval_box").requestFocus();
		assertEquals("kept", Common.File.ReadMap(Common.File.getDirInternal(), "main.db").Get("msg"));
		phone.type("interval_box", "700");
		phone.back();
		assertTrue(phone.ended());
		phone = restart();
		assertEquals("kept", phone.text("msg_box"));
		assertEquals("700", phone.text("interval_box"));
		// A send with an empty interval leads the next run to show the default 5000 again.
		phone.type("interval_box", "");
		phone.click("send_once_btn");
		phone.back();
		phone = restart();
		assertEquals("5000", phone.text("interval_box"));
	}

	@Test
	public void aboutOpensAndBackReturns() throws Exception {
		Phone phone = start();
		phone.menu("About");
		assertTrue(phone.activity() instanceof about_frm);
		assertEquals("About", phone.activity().getTitle());
		// The version label shows the build's version name, 1.0 in the test build.
		assertEquals("1.0", phone.text("lbl_version"));
		phone.back();
		assertTrue(phone.activity() instanceof main);
	}

	@Test
	public void rateTheAppAsksForTheStorePage() throws Exception {
		Phone phone = start();
		phone.menu("Rate the App");
		// No activity of this package handles the store intent, so Phone records it in unhandled
		// instead of opening it.
		Intent intent = phone.unhandled.get(0);
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.sytenia.udp_tranceiver", intent.getDataString());
	}

	@Test
	public void permanentMenuKeyIsAskedOfTheDevice() throws Exception {
		start();
		assertEquals(ViewConfiguration.get(RuntimeEnvironment.getApplication()).hasPermanentMenuKey(), main._haspermanentmenukey());
	}
}
