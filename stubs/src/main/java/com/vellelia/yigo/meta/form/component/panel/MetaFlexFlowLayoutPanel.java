/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel;

public class MetaFlexFlowLayoutPanel extends MetaPanel {

	public static final String TAG_NAME = "FlexFlowLayoutPanel";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 9;
	}
}
