/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaRadioButton extends MetaComponent {

	public static final String TAG_NAME = "RadioButton";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 213;
	}

	public String getGroupKey() {
		return getString("GroupKey");
	}

	public void setGroupKey(String groupKey) {
		setString("GroupKey", groupKey);
	}

	public boolean isGroupHead() {
		return getBoolean("GroupHead", false);
	}

	public String getSelectedValue() {
		return getString("SelectedValue");
	}
}
