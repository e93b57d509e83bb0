// Stands in for the app framework's runtime: the keywords that the modules call, done with Android's own API.
package anywheresoftware.b4a.keywords;

import android.app.Service;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final File File = new File();
	public static float Density = 1;

	public static class Colors {
		public static final int Transparent = 0;
		public static final int LightGray = 0xFFCCCCCC;
	}

	public static class Gravity {
		public static final int RIGHT = android.view.Gravity.RIGHT;
		public static final int CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL;
	}

	public static class Typeface {
		public static final android.graphics.Typeface DEFAULT = android.graphics.Typeface.DEFAULT;
	}

	public static class LayoutValues {
		final DisplayMetrics metrics;

		LayoutValues(DisplayMetrics metrics) {
			this.metrics = metrics;
		}

		/** The screen's diagonal in inches. */
		public double getApproximateScreenSize() {
			return Math.hypot(metrics.widthPixels, metrics.heightPixels) / 160 / metrics.density;
		}
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		return new LayoutValues(ba.context.getResources().getDisplayMetrics());
	}

	public static int DipToCurrent(int dip) {
		return Math.round(dip * Density);
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	/** Whether the text parses as a number. */
	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static void Log(String message) {
		BA.LogInfo(message);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		java.text.NumberFormat format = java.text.NumberFormat.getInstance();
		format.setMinimumIntegerDigits(minimumIntegers);
		format.setMaximumFractionDigits(maximumFractions);
		return format.format(number);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	/**
	 * The format argument is ignored here, so a number always comes out through BA.NumberToString
	 * and anything else through String.valueOf, unlike the framework's formatter, which applies
	 * the named format, such as date, time or a count of digits.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		return value instanceof Number ? BA.NumberToString(((Number) value).doubleValue()) : String.valueOf(value);
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}

	private static Intent intentOf(BA ba, Object component) {
		return component instanceof Intent ? (Intent) component : new Intent(ba.context, (Class<?>) component);
	}

	public static void StartService(BA ba, Object component) {
		ba.context.startService(intentOf(ba, component));
	}

	public static void StartActivity(BA ba, Object component) {
		ba.context.startActivity(intentOf(ba, component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** The process BA of a module (its static processBA), or null before it first ran. */
	private static BA moduleBA(Object component) {
		try {
			return (BA) ((Class<?>) component).getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean IsPaused(BA ba, Object component) {
		BA target = moduleBA(component);
		return target == null || target.isActivityPaused();
	}

	/** Calls the sub now, or not at all while its module is paused. */
	public static Object CallSubNew(BA ba, Object component, String sub) {
		return IsPaused(ba, component) ? "" : moduleBA(component).raiseEvent(null, sub);
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		callSubDelayed(ba, component, sub);
	}

	public static void CallSubDelayed2(BA ba, Object component, String sub, Object argument) {
		callSubDelayed(ba, component, sub, argument);
	}

	/** Calls the sub on a later message; a stopped service is started and a paused module is waited for. */
	private static void callSubDelayed(BA ba, final Object component, final String sub, final Object... arguments) {
		Runnable call = new Runnable() {
			public void run() {
				moduleBA(component).raiseEvent(null, sub, arguments);
			}
		};
		if (!IsPaused(ba, component)) {
			BA.handler.post(call);
			return;
		}
		if (Service.class.isAssignableFrom((Class<?>) component))
			StartService(ba, component);
		BA.runWhenActive(((Class<?>) component).getName(), call);
	}
}
