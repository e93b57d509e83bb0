/*
 * Plays the device around the app under Robolectric. launch resolves the launcher intent, open
 * sets up activities on a stack, and pump drains the main looper, started services and started
 * activities until nothing changes. User actions such as click, type, menu, popup and back act on
 * the top activity by resource name or title, then pump so their effects settle before returning.
 * The stack and the services map are the shared state; finishing activities are popped and the one
 * below is resumed. show, log and notification read back what the screen holds, and copyIn and
 * copyOut mirror a directory into and out of the app's files directory.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** What the operating system does for the app: starts its components, runs its looper, passes on the user's input. */
public class Phone {
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Holds the controllers of open activities with the top one first; push, peek and pop all work
	 * at the head.
	 */
	final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	/**
	 * Keeps one controller per service class. It is created on the first start and reused, so
	 * later starts call startCommand on the same service instance.
	 */
	final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
	/**
	 * Collects, in order, the intents that no activity of this package resolves, so tests can
	 * inspect them.
	 */
	public final List<Intent> unhandled = new ArrayList<>();
	/**
	 * Increased before each startCommand, so start ids run 1, 2, 3 and so on across all services.
	 */
	int startId;

	public Activity launch() {
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		pump();
		return activity();
	}

	public Activity activity() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	public boolean ended() {
		return stack.isEmpty();
	}

	/**
	 * Repeats until a whole pass finds no started service, no started activity and no finishing
	 * activity. Handling any of these can queue more looper work, so a single pass is not enough.
	 */
	public void pump() {
		for (boolean again = true; again; ) {
			shadowOf(Looper.getMainLooper()).idle();
			again = false;
			Intent i;
			while ((i = shadowOf(app).getNextStartedService()) != null) {
				service(i);
				again = true;
			}
			while ((i = shadowOf(app).getNextStartedActivity()) != null) {
				open(i);
				again = true;
			}
			// A finishing top activity is paused, the one below is restarted and resumed, and only
			// then is the finished one stopped and destroyed.
			while (!stack.isEmpty() && activity().isFinishing()) {
				ActivityController<? extends Activity> top = stack.pop().pause();
				if (!stack.isEmpty()) stack.peek().restart().resume();
				top.stop().destroy();
				again = true;
			}
		}
	}

	/**
	 * Sleeps in steps of at most 20 ms and advances the looper clock by the real time that passed,
	 * so delayed posts fire while background threads such as socket receivers run. For example,
	 * idle(50) runs steps of about 20, 20 and 10 ms.
	 */
	public void idle(long ms) {
		long last = System.currentTimeMillis(), end = last + ms;
		pump();
		while (last < end) {
			sleep(Math.min(20, end - last));
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			pump();
		}
	}

	void service(Intent i) {
		// A service intent without a component passes null to classOf, which throws
		// IllegalStateException.
		Class<? extends Service> cls = classOf(i.getComponent() == null ? null : i.getComponent().getClassName());
		ServiceController<? extends Service> c = services.get(cls);
		if (c == null) services.put(cls, c = Robolectric.buildService(cls, i).create());
		c.withIntent(i).startCommand(0, ++startId);
	}

	void open(Intent i) {
		ResolveInfo r = app.getPackageManager().resolveActivity(i, 0);
		// Intents that resolve to nothing or to another package are recorded and printed instead
		// of opened.
		if (r == null || !app.getPackageName().equals(r.activityInfo.packageName)) {
			unhandled.add(i);
			System.out.println("intent: " + i.getAction() + " " + i.getDataString());
			return;
		}
		// The activity below is paused before the new one is set up, and stopped after it.
		ActivityController<? extends Activity> below = stack.peek();
		if (below != null) below.pause();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(classOf(r.activityInfo.name), i);
		stack.push(c);
		c.setup();
		if (below != null) below.stop();
	}

	/**
	 * Turns both an unknown class name and a null name into IllegalStateException.
	 */
	@SuppressWarnings("unchecked")
	static <T> Class<T> classOf(String name) {
		try {
			return (Class<T>) Class.forName(name);
		} catch (ClassNotFoundException | NullPointerException e) {
			throw new IllegalStateException("no class " + name, e);
		}
	}

	public View view(String name) {
		Activity a = activity();
		// The name is looked up as an id in the app's package. An unknown name gives id 0,
		// findViewById returns null, and the method then throws.
		View v = a.findViewById(a.getResources().getIdentifier(name, "id", app.getPackageName()));
		if (v == null) throw new IllegalArgumentException("no view " + name);
		return v;
	}

	public String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	public void click(String name) {
		view(name).performClick();
		pump();
	}

	public void type(String name, String text) {
		TextView t = (TextView) view(name);
		t.setText(text);
		// Moves the cursor to the end of the new text, where typing would leave it.
		if (t instanceof EditText e) e.setSelection(e.length());
		pump();
	}

	/**
	 * Builds a fresh menu through the activity's own create and prepare callbacks and finds the
	 * item by title. It calls the item's click listener, read by reflection; if there is no
	 * listener or it returns false, the item goes to onOptionsItemSelected.
	 */
	public void menu(String title) {
		Activity a = activity();
		RoboMenu m = new RoboMenu(a);
		a.onCreateOptionsMenu(m);
		a.onPrepareOptionsMenu(m);
		MenuItem item = find(m, title);
		MenuItem.OnMenuItemClickListener l = ReflectionHelpers.getField(item, "menuItemClickListener");
		if (l == null || !l.onMenuItemClick(item)) a.onOptionsItemSelected(item);
		pump();
	}

	public void home() {
		activity().onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		pump();
	}

	/**
	 * Acts on the popup menu shown most recently: it runs its click listener on the titled item,
	 * then dismisses the popup.
	 */
	public void popup(String title) {
		PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
		if (p == null) throw new IllegalStateException("no popup menu");
		shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(find(p.getMenu(), title));
		p.dismiss();
		pump();
	}

	/**
	 * Returns the first item whose title matches ignoring case, so "clear log" finds "Clear Log";
	 * otherwise it throws.
	 */
	static MenuItem find(Menu m, String title) {
		for (int i = 0; i < m.size(); i++)
			if (title.equalsIgnoreCase(String.valueOf(m.getItem(i).getTitle()))) return m.getItem(i);
		throw new IllegalArgumentException("no menu item " + title);
	}

	public void back() {
		Activity a = activity();
		// Sends a key down and then a key up, so both onKeyDown and onKeyUp run, as on a device.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pump();
	}

	/**
	 * Reads the first WebView found depth-first. Content from loadDataWithBaseURL takes precedence
	 * over content from loadData, and the result is null when there is no WebView or nothing was
	 * loaded.
	 */
	public String log() {
		WebView w = first(activity().getWindow().getDecorView(), WebView.class);
		if (w == null) return null;
		ShadowWebView s = shadowOf(w);
		if (s.getLastLoadDataWithBaseURL() != null) return s.getLastLoadDataWithBaseURL().data;
		return s.getLastLoadData() == null ? null : s.getLastLoadData().data;
	}

	static <T> T first(View v, Class<T> cls) {
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup g)
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = first(g.getChildAt(i), cls);
				if (t != null) return t;
			}
		return null;
	}

	public Notification notification() {
		Notification last = null;
		// Keeps the notification with the latest when. Because of >=, a tie goes to the one listed
		// later.
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications())
			if (last == null || n.when >= last.when) last = n;
		return last;
	}

	public String show() throws IOException {
		Activity a = activity();
		StringBuilder b = new StringBuilder("title: " + a.getTitle() + "\n");
		views(a.getWindow().getDecorView(), b);
		b.append("log: ").append(log()).append("\ntoast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		Notification n = notification();
		if (n != null) b.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE))
				.append(" / ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
		b.append("screen: ").append(screenshot(a));
		return b.toString();
	}

	void views(View v, StringBuilder b) {
		// Lists only views with ids from the app's own resources, whose top byte is the 0x7f
		// package id, so framework views in the decor are skipped.
		if (v.getId() > 0 && v.getId() >>> 24 == 0x7f) {
			b.append(v.getResources().getResourceEntryName(v.getId())).append(": ");
			if (v instanceof TextView t) b.append(t.getText());
			else b.append('(').append(v.getClass().getSimpleName()).append(')');
			if (v instanceof CompoundButton c) b.append(c.isChecked() ? " [x]" : " [ ]");
			b.append('\n');
		}
		if (v instanceof ViewGroup g)
			for (int i = 0; i < g.getChildCount(); i++) views(g.getChildAt(i), b);
	}

	static File screenshot(Activity a) throws IOException {
		View d = a.getWindow().getDecorView();
		Bitmap bm = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(bm));
		File dir = new File("target/screens");
		dir.mkdirs();
		// Names each file after the number of files already in the folder; with two files present,
		// the next one is 003.png.
		File f = new File(dir, String.format("%03d.png", dir.list().length + 1));
		try (OutputStream o = new FileOutputStream(f)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	public static void copyIn(File from) throws IOException {
		mirror(from, RuntimeEnvironment.getApplication().getFilesDir());
	}

	public static void copyOut(File to) throws IOException {
		mirror(RuntimeEnvironment.getApplication().getFilesDir(), to);
	}

	/**
	 * Deletes the target tree first. Reverse path order puts children before their parents, so
	 * each directory is empty when it is deleted. If the source is missing, the target is left
	 * empty.
	 */
	static void mirror(File from, File to) throws IOException {
		if (to.exists())
			try (Stream<java.nio.file.Path> s = Files.walk(to.toPath())) {
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		to.mkdirs();
		if (!from.exists()) return;
		// Files.walk visits each directory before its contents, so every parent directory is
		// created before anything is copied into it.
		try (Stream<java.nio.file.Path> s = Files.walk(from.toPath())) {
			for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) s::iterator)
				Files.copy(p, to.toPath().resolve(from.toPath().relativize(p)), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that Thread.sleep cleared, so callers can still see the
			// interrupt.
			Thread.currentThread().interrupt();
		}
	}
}
