/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.container;

import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

public class MetaContainer extends MetaComponent {

	public static final String TAG_NAME = "Container";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 228;
	}

	/** 容器里的页签组，没有时为null */
	public MetaComponent getTabGroup() {
		for (MetaComponent component : components) {
			if (component instanceof MetaTabGroup) {
				return component;
			}
		}
		return null;
	}
}
