// Stands in for the app framework's runtime: a text box.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public int getSelectionStart() {
		return getObject().getSelectionStart();
	}

	public String getHint() {
		CharSequence hint = getObject().getHint();
		return hint == null ? "" : hint.toString();
	}

	public void setHint(String hint) {
		getObject().setHint(hint);
	}
}
