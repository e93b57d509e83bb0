// Plain stand-in for the Play services analytics library, which is not rebuilt here: there are no Play services, so no ad is requested.
package anywheresoftware.b4a.objects;

public class FirebaseAnalyticsWrapper {
	public void Initialize() {
	}

	public boolean getIsGooglePlayServicesAvailable() {
		return false;
	}
}
