// Stands in for the app framework's runtime: what an activity module offers to ActivityWrapper.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
