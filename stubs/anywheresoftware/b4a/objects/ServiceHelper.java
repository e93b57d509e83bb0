// Stands in for the app framework's runtime: the starter service runs before any activity lays out its views.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.ArrayList;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}

	public static class StarterHelper {
		private static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

		/** True when the starter already runs; else starts it and holds the layout wait until it was created. */
		public static boolean startFromActivity(BA ba, Runnable waitForLayout, boolean notUsed) {
			try {
				Class<?> starter = Class.forName(BA.applicationContext.getPackageName() + ".starter");
				if (!Common.IsPaused(ba, starter))
					return true;
				addWaitForLayout(waitForLayout);
				ba.context.startService(new Intent(ba.context, starter));
				return false;
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}

		public static void runWaitForLayouts() {
			for (Runnable r : waitForLayouts)
				BA.handler.post(r);
			waitForLayouts.clear();
		}

		/** The starter was created before its start command arrives, so the start runs at once. */
		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		public static void addWaitForLayout(Runnable r) {
			waitForLayouts.add(r);
		}

		public static void removeWaitForLayout() {
		}
	}
}
