package com.sytenia.udp_tranceiver;

import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.Map;

import host.Phone;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a new process would, with settings.db pointing the IP setting at this machine; tests extend it. */
public class App {
	static final String LOG = "<body bgcolor=#303030><font color=lightGray><b>Received:</b><br>";

	/** Frees the port for the tests of another sandbox, whose statics are their own. */
	@After
	public void closeSocket() throws Exception {
		if (starter._udp != null)
			starter._udp.Close();
	}

	/** settings: pairs of keys and values written to settings.db besides ip = 127.0.0.1. */
	static Phone start(Object... settings) throws Exception {
		Map m = new Map();
		m.Initialize();
		m.Put("ip", "127.0.0.1");
		for (int i = 0; i < settings.length; i += 2)
			m.Put(settings[i], settings[i + 1]);
		Common.File.WriteMap(RuntimeEnvironment.getApplication().getFilesDir().getPath(), "settings.db", m);
		return restart();
	}

	/** A new process on the same files: the app's statics back to their first values. */
	static Phone restart() throws Exception {
		if (starter._udp != null)
			starter._udp.Close();
		for (Class<?> c : new Class<?>[] {main.class, settings.class, about_frm.class, starter.class, galaxy.class, localizator.class})
			for (Field f : c.getDeclaredFields())
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
				}
		main.isFirst = settings.isFirst = about_frm.isFirst = true;
		clear(BA.class, "waiting");
		clear(ServiceHelper.StarterHelper.class, "waitForLayouts");
		Phone phone = new Phone();
		phone.launch();
		return phone;
	}

	private static void clear(Class<?> c, String field) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		Object o = f.get(null);
		o.getClass().getMethod("clear").invoke(o);
	}

	static Map settingsFile() throws Exception {
		return Common.File.ReadMap(Common.File.getDirInternal(), "settings.db");
	}

	static void send(String text, int port) throws Exception {
		try (DatagramSocket s = new DatagramSocket()) {
			byte[] b = text.getBytes("UTF-8");
			s.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), port));
		}
	}

	static void waitFor(Phone phone, BooleanSupplier condition) {
		for (int i = 0; i < 150 && !condition.getAsBoolean(); i++)
			phone.idle(20);
		assertTrue(condition.getAsBoolean());
	}
}
