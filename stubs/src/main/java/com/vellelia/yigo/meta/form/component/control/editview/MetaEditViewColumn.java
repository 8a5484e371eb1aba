/*
 * Stand-in for the host platform's class (see README, stubs/): written from this project's calls, not from the platform's code.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yigo.meta.base.KeyPairMetaObject;

public class MetaEditViewColumn extends KeyPairMetaObject {

	public static final String TAG_NAME = "EditViewColumn";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	public String getCaption() {
		return getString("Caption");
	}

	public void setCaption(String caption) {
		setString("Caption", caption);
	}

	public String getVisible() {
		return getString("Visible");
	}

	public void setVisible(String visible) {
		setString("Visible", visible);
	}
}
