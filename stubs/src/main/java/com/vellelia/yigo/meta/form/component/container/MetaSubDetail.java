/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.container;

import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * 表格行的子明细：BindingGridKey是它跟随的表格，Root是它的根面板。
 */
public class MetaSubDetail extends MetaComponent {

	public static final String TAG_NAME = "SubDetail";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 247;
	}

	public String getBindingGridKey() {
		return getString("BindingGridKey");
	}

	public void setBindingGridKey(String bindingGridKey) {
		setString("BindingGridKey", bindingGridKey);
	}

	public MetaComponent getRoot() {
		return components.isEmpty() ? null : components.get(0);
	}
}
