package host;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Runs the app as a phone would, reading the user's actions from standard input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	static final File FILES = new File("target/phone/files");
	/**
	 * A separate String instance compared by identity, so an input line that reads "end" is not
	 * taken for the end of input.
	 */
	static final String END = new String("end");

	@Test
	public void start() throws Exception {
		if (!new File(FILES, "settings.db").exists()) {
			FILES.mkdirs();
			Map m = new Map();
			m.Initialize();
			m.Put("ip", "127.0.0.1");
			Common.File.WriteMap(FILES.getPath(), "settings.db", m);
		}
		Phone.copyIn(FILES);
		Phone phone = new Phone();
		phone.launch();
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
				for (String l; (l = r.readLine()) != null; ) lines.add(l);
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add(END);
		});
		reader.setDaemon(true);
		reader.start();
		System.out.println("ready: " + phone.activity().getTitle());
		while (!phone.ended()) {
			String line = lines.poll();
			// At the end of input the phone gets one more second for pending work, and then the
			// loop stops.
			if (line == END) {
				phone.idle(1000);
				break;
			}
			// When no line is waiting, idling 50 ms keeps timers and received packets moving.
			if (line == null) {
				phone.idle(50);
				continue;
			}
			System.out.println("> " + line);
			try {
				run(phone, line.trim());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
			// Copies files out even after a failed command, so the saved state matches what the
			// app wrote.
			Phone.copyOut(FILES);
		}
		if (phone.ended()) System.out.println("the last activity finished");
		Phone.copyOut(FILES);
	}

	static void run(Phone phone, String line) throws Exception {
		// The first word chooses the command and the rest is its argument; for example, "type
		// msg_box hello world" types "hello world" into msg_box.
		String[] w = line.split(" ", 2);
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0]) {
			case "click" -> phone.click(arg);
			case "type" -> {
				String[] t = arg.split(" ", 2);
				phone.type(t[0], t.length > 1 ? t[1] : "");
			}
			case "menu" -> phone.menu(arg);
			case "home" -> phone.home();
			case "popup" -> phone.popup(arg);
			case "back" -> phone.back();
			case "show" -> System.out.println(phone.show());
			case "wait" -> phone.idle(Long.parseLong(arg));
			case "" -> {}
			default -> System.out.println("error: unknown command " + line);
		}
	}
}
