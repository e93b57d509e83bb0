// Stands in for the app framework's phone library: raises <event>_connectivitychanged(type, state, intent) on each connectivity broadcast.
package anywheresoftware.b4a.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PhoneEvents {
	@SuppressWarnings("deprecation")
	public void InitializeWithPhoneState(final BA ba, String event, Phone.PhoneId phoneId) {
		final String changed = event.toLowerCase(BA.cul) + "_connectivitychanged";
		// Only connectivity broadcasts are received here, while B4A's PhoneEvents also raises
		// battery, screen and other phone events.
		ba.context.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				if (info != null)
					ba.raiseEvent(this, changed, info.getTypeName(), info.getState().toString(),
							AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(), intent));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), Context.RECEIVER_EXPORTED);
	}
}
