/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control;

/**
 * 动态字典：字典由RefKey指向的字段值决定。
 */
public class MetaDynamicDict extends MetaDict {

	public static final String TAG_NAME = "DynamicDict";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public int getControlType() {
		return 241;
	}

	public String getRefKey() {
		return getProperties().getRefKey();
	}
}
