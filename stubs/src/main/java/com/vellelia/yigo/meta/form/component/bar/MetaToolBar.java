/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.bar;

import com.vellelia.yigo.meta.form.component.MetaComponent;

/**
 * 工具栏，IsDefault为true时显示表单的全部操作。
 */
public class MetaToolBar extends MetaComponent {

	public static final String TAG_NAME = "ToolBar";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 223;
	}

	public boolean getIsDefault() {
		return getBoolean("IsDefault", false);
	}

	public void setIsDefault(Boolean isDefault) {
		setBoolean("IsDefault", isDefault);
	}
}
