/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * 滑动面板：下级控件依次是第一、第二、主控件。
 */
public class MetaSlidingLayoutPanel extends MetaPanel {

	public static final String TAG_NAME = "SlidingLayoutPanel";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 14;
	}

	private MetaComponent componentAt(int index) {
		return index < components.size() ? components.get(index) : null;
	}

	public MetaComponent getFirstComponent() {
		return componentAt(0);
	}

	public MetaComponent getSecondComponent() {
		return componentAt(1);
	}

	public MetaComponent getMainComponent() {
		return componentAt(2);
	}
}
