// Stands in for the app framework's runtime: check boxes and radio buttons; radio buttons in one panel are exclusive.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

public class CompoundButtonWrapper<T extends CompoundButton> extends TextViewWrapper<T> {
	public boolean getChecked() {
		return getObject().isChecked();
	}

	public void setChecked(boolean checked) {
		getObject().setChecked(checked);
	}

	public static class CheckBoxWrapper extends CompoundButtonWrapper<CheckBox> {
	}

	public static class RadioButtonWrapper extends CompoundButtonWrapper<RadioButton> {
		@Override
		public void setObject(RadioButton radio) {
			super.setObject(radio);
			// Only unchecks the sibling radio buttons; B4A also raises the CheckedChange event,
			// which this stub never does.
			radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton button, boolean checked) {
					ViewGroup parent = (ViewGroup) button.getParent();
					for (int i = 0; checked && parent != null && i < parent.getChildCount(); i++)
						if (parent.getChildAt(i) instanceof RadioButton && parent.getChildAt(i) != button)
							((RadioButton) parent.getChildAt(i)).setChecked(false);
				}
			});
		}
	}
}
