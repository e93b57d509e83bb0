/*
 * Robolectric tests of the starter service. Text sent to the UDP port reaches main's log, or
 * becomes a notification while main is behind another screen. Packets from the own address make no
 * notification. A wifi broadcast refreshes starter._def_ip. The broadcast receiver forwards its
 * intent to the service, which then opens a socket.
 */
package com.sytenia.udp_tranceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StarterTest extends App {
	@Test
	public void receivedTextGoesToTheLogAndWhilePausedToANotificationThatOpensMain() throws Exception {
		Phone phone = start();
		send("hello", 9000);
		waitFor(phone, () -> phone.log().endsWith(LOG + "127.0.0.1: hello<br>"));
		assertNull(phone.notification());
		// Opening Settings puts main behind, so the next packet is expected as a notification.
		phone.menu("Settings");
		send("while away", 9000);
		waitFor(phone, () -> phone.notification() != null);
		Notification n = phone.notification();
		assertEquals("UDP Transceiver", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("while away", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(main.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// Back on main, the text that came while away must also reach the log.
		phone.back();
		waitFor(phone, () -> phone.log().endsWith("127.0.0.1: while away<br>"));
	}

	@Test
	public void ownPacketsMakeNoNotification() throws Exception {
		Phone phone = start();
		phone.menu("About");
		// Setting the own address equal to the sender's makes the packet count as the app's own,
		// so 300 ms later, with main behind About, there must still be no notification.
		starter._def_ip = "127.0.0.1";
		send("mine", 9000);
		phone.idle(300);
		assertNull(phone.notification());
	}

	@Test
	public void wifiConnectedRefreshesTheOwnAddress() throws Exception {
		Phone phone = start();
		starter._def_ip = "";
		Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		// A disconnected wifi must leave _def_ip empty; only the connected one fills it.
		intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi(NetworkInfo.State.DISCONNECTED));
		phone.app.sendBroadcast(intent);
		phone.idle(50);
		assertEquals("", starter._def_ip);
		intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi(NetworkInfo.State.CONNECTED));
		phone.app.sendBroadcast(intent);
		phone.idle(50);
		assertEquals(main._net.GetMyIP(), starter._def_ip);
	}

	static NetworkInfo wifi(NetworkInfo.State state) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state);
		// Sets the type name by reflection so that getTypeName reports WIFI.
		ReflectionHelpers.setField(info, "mTypeName", "WIFI");
		return info;
	}

	@Test
	public void broadcastReceiverHandsTheOriginalIntentToTheStarter() throws Exception {
		Phone phone = start();
		// An uninitialized socket replaces the open one, so the test can see the service create
		// and bind a new one.
		starter._udp.Close();
		starter._udp = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
		Intent original = new Intent("some.action");
		new starter.starter_BR().onReceive(phone.app, original);
		Intent forwarded = shadowOf(phone.app).peekNextStartedService();
		assertEquals(starter.class.getName(), forwarded.getComponent().getClassName());
		// The original intent travels in the b4a_internal_intent extra of the service start.
		assertEquals("some.action", ((Intent) forwarded.getParcelableExtra("b4a_internal_intent")).getAction());
		phone.idle(10);
		assertTrue(starter._udp.IsInitialized());
		assertNotEquals(0, starter._udp.getObject().getLocalPort());
	}
}
