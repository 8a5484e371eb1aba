/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaEntrySetting extends AbstractMetaObject {

	public static final String TAG_NAME = "Entry";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public int getStyle() {
		return getInt("Style", 2);
	}

	public void setStyle(Integer style) {
		setInt("Style", style);
	}
}
