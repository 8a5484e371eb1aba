/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.form.component.MetaComponent;

public class MetaPopView extends MetaComponent {

	public static final String TAG_NAME = "PopView";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 266;
	}

	public MetaComponent getRoot() {
		return components.isEmpty() ? null : components.get(0);
	}
}
