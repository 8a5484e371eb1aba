/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * 表单Body下的一块，Root是它的根面板。
 */
public class MetaBlock extends MetaComponent {

	public static final String TAG_NAME = "Block";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 20000;
	}

	public MetaComponent getRoot() {
		return components.isEmpty() ? null : components.get(0);
	}

	public void setRoot(MetaComponent root) {
		components.clear();
		if (root != null) {
			components.add(root);
		}
	}
}
