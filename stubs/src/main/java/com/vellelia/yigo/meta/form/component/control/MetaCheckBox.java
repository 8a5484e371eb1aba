/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaCheckBox extends MetaComponent {

	public static final String TAG_NAME = "CheckBox";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 201;
	}
}
